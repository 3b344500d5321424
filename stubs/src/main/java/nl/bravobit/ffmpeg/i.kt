// Stand-in for the FFmpeg wrapper library, which ships its own ffmpeg: this one runs the machine's ffmpeg.
package nl.bravobit.ffmpeg

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File

class i {
    /** Whether ffmpeg can run. */
    fun a() = System.getenv("PATH").orEmpty().split(File.pathSeparator).any { File(it, "ffmpeg").canExecute() }

    /** Runs ffmpeg off the main thread, reporting to the handler on the main thread. */
    fun a(args: Array<String>, handler: c_2) {
        val main = Handler(Looper.getMainLooper())
        main.post { handler.onStart() }
        Thread {
            val output = StringBuilder()
            val code = try {
                val process = ProcessBuilder(listOf("ffmpeg") + args).redirectErrorStream(true).start()
                process.outputStream.close()
                process.inputStream.bufferedReader().forEachLine {
                    output.append(it).append('\n')
                    main.post { handler.a(it) }
                }
                process.waitFor()
            } catch (e: Exception) {
                output.append(e)
                -1
            }
            main.post {
                if (code == 0) handler.b(output.toString()) else handler.c(output.toString())
                handler.onFinish()
            }
        }.start()
    }

    companion object {
        fun a(context: Context) = i()
    }
}
