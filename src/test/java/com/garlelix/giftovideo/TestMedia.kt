/*
 * Shared test helpers. They run the machine's ffmpeg and ffprobe to make and measure media, and
 * start screens through the intent that Home sends. They also answer the picker, check the share
 * chooser, and pump Robolectric's main looper while work finishes on other threads.
 */
package com.garlelix.giftovideo

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Merges stderr into stdout. If the exit code is not 0, the test fails with that output as the
 * message.
 */
fun run(vararg command: String): String {
    val process = ProcessBuilder(*command).redirectErrorStream(true).start()
    val output = process.inputStream.bufferedReader().readText()
    assertEquals(output, 0, process.waitFor())
    return output
}

/** A test pattern video (.mp4) or animation (.gif), by default in the cache folder. */
fun makeMedia(name: String, size: String, seconds: Int, folder: File = RuntimeEnvironment.getApplication().cacheDir) =
    File(folder, name).also { run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=$size:rate=10:duration=$seconds", it.path) }

/**
 * ffprobe prints only the container duration, such as 2.000000, which becomes 2.0.
 */
fun seconds(file: File) = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path).trim().toDouble()

/**
 * A missing folder lists as null, which orEmpty turns into an empty list.
 */
fun videos() = File(getVideoFolderPath()).listFiles().orEmpty().toList()

/** Its path stays from the first test while each test gets a new external storage. */
fun emptyVideoFolder() = File(getVideoFolderPath()).apply { deleteRecursively(); mkdirs() }

/** ffmpeg and loaders answer from other threads. */
fun idleUntil(condition: () -> Boolean) {
    // Waits at most 60 seconds. The body runs at least once, so a condition that is already true
    // still idles the looper once. On timeout it returns quietly, and the caller's next assert
    // fails.
    val end = System.currentTimeMillis() + 60000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    } while (!condition() && System.currentTimeMillis() < end)
}

fun <T : Activity> startFromHome(buttonId: Int, screen: Class<T>): T {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    home.findViewById<View>(buttonId).performClick()
    // Builds the requested screen from the intent that Home actually started, so any extras Home
    // adds are kept.
    return Robolectric.buildActivity(screen, shadowOf(home).nextStartedActivity).setup().get()
}

/** Answers the picker that the activity started. */
fun pick(activity: Activity, vararg files: File) {
    val request = shadowOf(activity).nextStartedActivityForResult.intent
    assertEquals(Intent.ACTION_GET_CONTENT, request.action)
    // The first file goes into both data and ClipData; the others are appended to ClipData in
    // order, as a multi-select picker answers.
    val result = Intent().setData(Uri.fromFile(files[0]))
    result.clipData = ClipData.newRawUri(null, Uri.fromFile(files[0]))
    files.drop(1).forEach { result.clipData!!.addItem(ClipData.Item(Uri.fromFile(it))) }
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result)
}

fun touch(view: View, action: Int, x: Float, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

fun assertShared(activity: Activity, file: File) {
    val chooser = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    assertEquals("分享视频", chooser.getStringExtra(Intent.EXTRA_TITLE))
    val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SEND, send.action)
    assertEquals("video/*", send.type)
    assertEquals(Uri.fromFile(file), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
}
