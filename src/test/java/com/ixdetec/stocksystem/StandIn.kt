package com.ixdetec.stocksystem

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.nio.file.Files

/** The stand-in server, started once in the test JVM on the ports the build points the app at. */
object StandIn {
    val server: StandInServer by lazy {
        StandInServer(File("stubs/server/data"), Files.createTempDirectory("ftp").toFile(), File("stubs/server/files"))
            .start(java.net.URI(BuildConfig.SERVER_URL).port, BuildConfig.FTP_PORT)
    }

    /** Fresh tables for a test. */
    fun reset(): StandInServer = server.also { it.load() }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        check(condition()) { "timed out" }
    }

    /** Every text the view tree shows, in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
