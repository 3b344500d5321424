/*
 * Home screen that sends each button to the convert, clipping, merge, video or pact screen, and
 * shows a hint dialog naming the video folder. It also loads one native express ad into the
 * homeAdContainer frame. onCreated starts the ad request, and the SDK then reports back through
 * the listener methods below. onADLoaded swaps the ad view into the container and renders it,
 * onADClosed empties and hides the container, and onDestroy releases the view. The
 * nativeExpressADView field carries the current ad view between these callbacks.
 */
package com.garlelix.giftovideo

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import java.io.File

class HomeActivity : BaseActivity(),
    NativeExpressAD.NativeExpressADListener {
    private var nativeExpressAD: NativeExpressAD? = null
    /**
     * The ad view currently placed in homeAdContainer; the previous one is destroyed when
     * onADLoaded replaces it, and the current one is destroyed in onDestroy.
     */
    private var nativeExpressADView: NativeExpressADView? = null

    private fun loadAd() {
        // Uses full width with a height set by the ad itself; this activity is passed as the
        // listener, so results come back through the callbacks in this class.
        nativeExpressAD = NativeExpressAD(this, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_NATIVE_EXPRESS_POS_ID", this)
        nativeExpressAD?.setVideoOption(
            VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build()
        )
        // Asks for one ad, so onADLoaded only ever uses the first list entry.
        nativeExpressAD?.loadAD(1)
    }

    override fun onADCloseOverlay(adView: NativeExpressADView) {
    }

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun onADClosed(adView: NativeExpressADView) {
        // Goes on only if the layout has the container, and clears and hides it only when an ad
        // view sits inside.
        if (findViewById<View>(R.id.homeAdContainer) != null) {
            if (findViewById<FrameLayout>(R.id.homeAdContainer).childCount > 0) {
                findViewById<FrameLayout>(R.id.homeAdContainer).removeAllViews()
                findViewById<FrameLayout>(R.id.homeAdContainer).visibility = View.GONE
            }
        }
    }

    override fun onRenderFail(adView: NativeExpressADView) {
    }

    override fun onRenderSuccess(adView: NativeExpressADView) {
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The ad request starts before the buttons are wired; its result arrives later through
        // onADLoaded or onNoAD.
        loadAd()
        findViewById<Button>(R.id.homeButtonConvert).setOnClickListener { startConvertActivity() }
        findViewById<Button>(R.id.homeButtonClipping).setOnClickListener { startClippingActivity() }
        findViewById<Button>(R.id.homeButtonMerge).setOnClickListener { MergeNavigator.start(this@HomeActivity) }
        findViewById<Button>(R.id.homeButtonVideo).setOnClickListener { VideoNavigator.start(this@HomeActivity) }
        findViewById<TextView>(R.id.homePact).setOnClickListener { PactNavigator.start(this@HomeActivity) }
        findViewById<ImageView>(R.id.homeHint).setOnClickListener {
            val builder = AlertDialog.Builder(
                this@HomeActivity
            )
            builder.setIcon(R.mipmap.ic_launcher)
            builder.setTitle("提示")
            // getVideoFolderPath() is read each time the hint is tapped, so the dialog shows the
            // current folder.
            builder.setMessage(
                "微信朋友圈不支持外部APP分享视频，请到微信朋友圈发送视频或者打开视频目录（" + getVideoFolderPath() + "）手动分享。"
                        + "\n\n如有问题或建议，请联系QQ123456789"
            )
            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    private fun openAssignFolder(path: String) {
        val file = File(path)
        if (!file.exists()) {
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = getVideoUri(this, path)
        intent.setDataAndType(uri, mimeTypeVideo)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onADLeftApplication(adView: NativeExpressADView) {
    }

    override fun onADLoaded(adList: List<NativeExpressADView>) {
        // Releases the earlier ad view before its reference is overwritten below.
        if (nativeExpressADView != null) {
            nativeExpressADView!!.destroy()
        }
        // onADClosed may have hidden the container, so it is made visible again before the new ad
        // goes in.
        if (findViewById<FrameLayout>(R.id.homeAdContainer).visibility != View.VISIBLE) {
            findViewById<FrameLayout>(R.id.homeAdContainer).visibility = View.VISIBLE
        }
        if (findViewById<FrameLayout>(R.id.homeAdContainer).childCount > 0) {
            findViewById<FrameLayout>(R.id.homeAdContainer).removeAllViews()
        }
        nativeExpressADView = adList[0]
        findViewById<FrameLayout>(R.id.homeAdContainer).addView(nativeExpressADView)
        // Rendering happens only after the view is attached; onRenderSuccess and onRenderFail do
        // nothing, so the render result is not acted on.
        nativeExpressADView?.render()
    }

    override fun onNoAD(adError: AdError) {    }

    override fun onDestroy() {
        super.onDestroy()
        nativeExpressADView?.destroy()
    }

    override fun onADExposure(adView: NativeExpressADView) {}

    override fun onADOpenOverlay(adView: NativeExpressADView) { }

    override fun onADClicked(adView: NativeExpressADView) {}
}
