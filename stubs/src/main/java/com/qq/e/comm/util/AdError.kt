// Stand-in for the ad SDK: why no ad came.
package com.qq.e.comm.util

class AdError(val errorMsg: String)
