// Stand-in for the ad SDK: a placeholder view with the word 广告 in place of a served ad.
package com.qq.e.ads.nativ

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

open class NativeExpressADView(context: Context, private val listener: NativeExpressAD.NativeExpressADListener?) :
    TextView(context) {
    init {
        text = "广告"
        setTextColor(Color.BLACK)
        setBackgroundColor(0xFFFFE082.toInt())
        gravity = Gravity.CENTER
        minHeight = 120
    }

    fun render() = listener?.onRenderSuccess(this)

    fun destroy() {}
}
