/*
 * Robolectric checks of the home screen, built for each test from the app's launch intent. Each
 * button and the agreement link start their screen, and the hint dialog names the video folder.
 * The native ad hides when closed. The agreement page loads its bundled HTML and closes from the
 * toolbar's navigation button.
 */
package com.garlelix.giftovideo

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.qq.e.ads.nativ.NativeExpressADView
import kotlinx.android.synthetic.main.activity_pact.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val home = Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        .setup().get()

    @Test
    fun buttonsAndPactOpenTheirScreens() {
        mapOf(
            R.id.homeButtonConvert to ConvertActivity::class, R.id.homeButtonClipping to ClippingActivity::class,
            R.id.homeButtonMerge to MergeActivity::class, R.id.homeButtonVideo to VideoActivity::class,
            R.id.homePact to PactActivity::class
        ).forEach { (id, screen) ->
            home.findViewById<View>(id).performClick()
            // nextStartedActivity takes each started intent off the queue, so each click is
            // checked against its own start.
            assertEquals(screen.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun hintShowsTheVideoFolder() {
        home.findViewById<View>(R.id.homeHint).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The title is looked up by the AppCompat id alertTitle, the id used by the support
        // AlertDialog's layout.
        assertEquals("提示", dialog.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle).text)
        assertTrue(dialog.findViewById<TextView>(android.R.id.message).text.contains(getVideoFolderPath()))
    }

    @Test
    fun adShowsUntilClosed() {
        val container = home.findViewById<FrameLayout>(R.id.homeAdContainer)
        assertEquals(View.VISIBLE, container.visibility)
        // Called directly on the activity, passing the container's first child as the closed ad
        // view.
        home.onADClosed(container.getChildAt(0) as NativeExpressADView)
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)
    }

    @Test
    fun pactPageShowsTheAgreementAndCloses() {
        val pact = startFromHome(R.id.homePact, PactActivity::class.java)
        assertEquals("file:///android_asset/pact.html", shadowOf(pact.pactWebView).lastLoadedUrl)
        assertTrue(pact.assets.open("pact.html").reader().readText().contains("用户协议"))
        (0 until pact.pactToolbar.childCount).map { pact.pactToolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(pact.isFinishing)
    }
}
