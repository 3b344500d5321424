// Stand-in for the list adapter helper library: a RecyclerView adapter over a list, with a layout per item type.
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup

abstract class BaseQuickAdapter<T, K : BaseViewHolder> : RecyclerView.Adapter<K>() {
    private var data: MutableList<T> = ArrayList()
    private val layouts = SparseIntArray()

    protected fun addItemType(type: Int, layoutResId: Int) = layouts.put(type, layoutResId)

    protected abstract fun convert(helper: K, item: T)

    fun getItem(position: Int) = data.getOrNull(position)

    /** Shows the list. */
    fun a(list: MutableList<T>) {
        data = list
        notifyDataSetChanged()
    }

    /** Removes an item. */
    fun n(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount() = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layouts[viewType], parent, false)) as K

    override fun onBindViewHolder(holder: K, position: Int) = convert(holder, data[position])
}
