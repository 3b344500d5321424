// Stand-in for the analytics SDK: there is no analytics service here, so pausing and resuming record nothing.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    fun c(context: Context) {}

    fun d(context: Context) {}
}
