package com.garlelix.giftovideo

import android.content.Context
import android.content.Intent

/**
 * Open their screens from any Context, with no extras attached, as the launchers do.
 */
object MergeNavigator {
    fun start(context: Context) = context.startActivity(Intent(context, MergeActivity::class.java))
}

object VideoNavigator {
    fun start(context: Context) = context.startActivity(Intent(context, VideoActivity::class.java))
}

object PactNavigator {
    fun start(context: Context) = context.startActivity(Intent(context, PactActivity::class.java))
}
