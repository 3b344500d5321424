package com.garlelix.giftovideo

import com.luck.picture.lib.entity.LocalMedia
import com.qq.e.ads.nativ.NativeExpressADView

/**
 * One item of the video list: type 1 holds a video, type 2 an ad view.
 */
class VideoEntity private constructor(val itemType: Int, val video: LocalMedia?, val adView: NativeExpressADView?) {
    constructor(itemType: Int, video: LocalMedia) : this(itemType, video, null)
    constructor(itemType: Int, adView: NativeExpressADView) : this(itemType, null, adView)
}
