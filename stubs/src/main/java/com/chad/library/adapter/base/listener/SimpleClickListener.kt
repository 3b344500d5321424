// Stand-in for the list adapter helper library: a tap or long press on a row calls a or b, on a registered child view c or d.
package com.chad.library.adapter.base.listener

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Feeds each intercepted touch to one lazily built GestureDetector without claiming the touch; on
 * a tap or long press, a shown registered child under the finger, hit-tested in row coordinates,
 * gets c or d, otherwise the row gets a or b.
 */
abstract class SimpleClickListener : RecyclerView.OnItemTouchListener {
    private var detector: GestureDetector? = null

    abstract fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    abstract fun b(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    abstract fun c(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    abstract fun d(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        detector = detector ?: GestureDetector(rv.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent) = click(rv, e, false)

            override fun onLongPress(e: MotionEvent) {
                click(rv, e, true)
            }
        })
        detector!!.onTouchEvent(e)
        return false
    }

    private fun click(rv: RecyclerView, e: MotionEvent, long: Boolean): Boolean {
        val item = rv.findChildViewUnder(e.x, e.y) as ViewGroup? ?: return false
        val adapter = rv.adapter as BaseQuickAdapter<*, *>
        val position = rv.getChildAdapterPosition(item)
        for (id in (rv.getChildViewHolder(item) as BaseViewHolder).childClickViewIds) {
            val child = item.findViewById<View>(id)
            val rect = Rect(0, 0, child.width, child.height)
            item.offsetDescendantRectToMyCoords(child, rect)
            if (child.isShown && rect.contains((e.x - item.left).toInt(), (e.y - item.top).toInt())) {
                if (long) d(adapter, child, position) else c(adapter, child, position)
                return true
            }
        }
        if (long) b(adapter, item, position) else a(adapter, item, position)
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
