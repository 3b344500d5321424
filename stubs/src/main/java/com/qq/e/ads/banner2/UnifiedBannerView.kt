// Stand-in for the ad SDK: a placeholder banner with the word 广告 in place of a served ad.
package com.qq.e.ads.banner2

import android.app.Activity
import com.qq.e.comm.util.AdError
import com.qq.e.ads.nativ.NativeExpressADView

class UnifiedBannerView(activity: Activity, posId: String, private val listener: UnifiedBannerADListener) :
    NativeExpressADView(activity, null) {

    fun setRefresh(seconds: Int) {}

    fun loadAD() = listener.onADReceive()
}

interface UnifiedBannerADListener {
    fun onNoAD(p0: AdError?)
    fun onADReceive()
    fun onADExposure()
    fun onADClosed()
    fun onADClicked()
    fun onADLeftApplication()
    fun onADOpenOverlay()
    fun onADCloseOverlay()
}
