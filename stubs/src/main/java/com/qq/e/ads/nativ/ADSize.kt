// Stand-in for the ad SDK: the size asked of a native express ad.
package com.qq.e.ads.nativ

class ADSize(width: Int, height: Int) {
    companion object {
        const val FULL_WIDTH = -1
        const val AUTO_HEIGHT = -2
    }
}
