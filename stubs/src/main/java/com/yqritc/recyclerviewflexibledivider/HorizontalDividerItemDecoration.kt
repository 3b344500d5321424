// Stand-in for the divider library: a line of one colour and size below each item of a RecyclerView.
package com.yqritc.recyclerviewflexibledivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

class HorizontalDividerItemDecoration(private val paint: Paint, private val size: Int) : RecyclerView.ItemDecoration() {

    /**
     * Every item, the last included, gets the divider space here, whereas the library by default
     * leaves none below the last item.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(0, 0, 0, size)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val bottom = parent.getChildAt(i).bottom.toFloat()
            c.drawRect(0f, bottom, parent.width.toFloat(), bottom + size, paint)
        }
    }

    class Builder(private val context: Context) {
        private val paint = Paint()
        private var size = 0

        fun b(colorRes: Int) = apply { paint.color = ContextCompat.getColor(context, colorRes) }

        fun e(sizeRes: Int) = apply { size = context.resources.getDimensionPixelSize(sizeRes) }

        fun build() = HorizontalDividerItemDecoration(paint, size)
    }
}
