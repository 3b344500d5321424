// Stand-in for the ad SDK: playback options of video ads, which the placeholders do not play.
package com.qq.e.ads.cfg

class VideoOption {
    object AutoPlayPolicy {
        const val WIFI = 0
    }

    class Builder {
        fun setAutoPlayPolicy(policy: Int) = this

        fun setAutoPlayMuted(muted: Boolean) = this

        fun build() = VideoOption()
    }
}
