// The start: starts the manifest's MAIN/LAUNCHER activity under Robolectric, the phone's stand-in, and prints the
// texts that its screen shows. Run with `mvn -q test -Dtest=Launcher`.
package com.garlelix.giftovideo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        printTexts(Robolectric.buildActivity(screen, intent).setup().get().window.decorView)
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
