/*
 * Extension letting any Context open ConvertActivity through an explicit intent with no extras.
 */
package com.garlelix.giftovideo

import android.content.Context
import android.content.Intent

fun Context.startConvertActivity() {
    startActivity(Intent(this, ConvertActivity::class.java))
}
