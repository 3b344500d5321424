// Stand-in for the list adapter helper library: a row's holder; taps on its registered child views are child clicks.
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.View

class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val childClickViewIds = HashSet<Int>()

    fun <V : View> getView(viewId: Int): V = itemView.findViewById(viewId)

    fun addOnClickListener(viewId: Int) = apply { childClickViewIds.add(viewId) }
}
