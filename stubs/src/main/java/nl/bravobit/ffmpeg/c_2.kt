// Stand-in for the FFmpeg wrapper library: what a run reports on the main thread; a: a line printed, b: success, c: failure.
package nl.bravobit.ffmpeg

interface c_2 {
    fun onStart()
    fun a(p0: String?)
    fun b(p0: String?)
    fun c(p0: String?)
    fun onFinish()
}
