/*
 * A touch overlay for choosing a range. Each drag moves whichever border was nearer at touch-down,
 * keeps the borders at least minInterval apart and inside the view, redraws, and reports every
 * move and the release to the listener. onSizeChanged sets the right border to the full width, so
 * a new size resets the range's right end. Both borders are public, so other code can read or set
 * them.
 */
package com.garlelix.giftovideo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Lies over the thumbnail strip with two borders, at the x offsets leftInterval and rightInterval,
 * that a drag moves; what lies outside them is shaded.
 */
class ThumbnailView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface OnScrollBorderListener {
        fun onScrollBorder(x: Float, y: Float)
        fun onScrollStop()
    }

    var leftInterval = 0f
    var rightInterval = 0f
    private var minInterval = 0
    private var movingLeft = true
    private var listener: OnScrollBorderListener? = null
    private val paint = Paint()

    fun setMinInterval(minInterval: Int) {
        this.minInterval = minInterval
    }

    fun setOnScrollBorderListener(listener: OnScrollBorderListener) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        rightInterval = w.toFloat()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // The border nearer the finger follows it for the whole drag.
            MotionEvent.ACTION_DOWN -> movingLeft = Math.abs(event.x - leftInterval) <= Math.abs(event.x - rightInterval)
            MotionEvent.ACTION_MOVE -> {
                if (movingLeft) {
                    // Example: width 400, right border at 300, minInterval 50. A finger at x 280
                    // leaves the left border at 250; one at x -10 leaves it at 0.
                    leftInterval = Math.max(0f, Math.min(event.x, rightInterval - minInterval))
                } else {
                    rightInterval = Math.min(width.toFloat(), Math.max(event.x, leftInterval + minInterval))
                }
                invalidate()
                listener?.onScrollBorder(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> listener?.onScrollStop()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        // Translucent black over the two outer parts; the white bars drawn next are 6 px wide,
        // just inside each border.
        paint.color = 0x99000000.toInt()
        canvas.drawRect(0f, 0f, leftInterval, h, paint)
        canvas.drawRect(rightInterval, 0f, width.toFloat(), h, paint)
        paint.color = Color.WHITE
        canvas.drawRect(leftInterval, 0f, leftInterval + 6, h, paint)
        canvas.drawRect(rightInterval - 6, 0f, rightInterval, h, paint)
    }
}
