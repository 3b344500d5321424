/*
 * Extension letting any Context open ClippingActivity through an explicit intent with no extras.
 */
package com.garlelix.giftovideo

import android.content.Context
import android.content.Intent

fun Context.startClippingActivity() {
    startActivity(Intent(this, ClippingActivity::class.java))
}
