package com.ixdetec.stocksystem

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixdetec.stocksystem.acoe.IntoA
import com.ixdetec.stocksystem.acom.http.Okhp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.nio.file.Files

/** The stand-in server, started once in the test JVM on the ports the build points the app at. */
object StandIn {
    val server: StandInServer by lazy {
        // Each Robolectric sandbox loads this class anew: the one an earlier sandbox started is stopped first.
        (System.getProperties().remove("standin") as AutoCloseable?)?.close()
        StandInServer(File("stubs/server/data"), Files.createTempDirectory("ftp").toFile(), File("stubs/server/files"))
            .start(java.net.URI(BuildConfig.SERVER_URL).port, BuildConfig.FTP_PORT)
            .also { System.getProperties()["standin"] = it }
    }

    /** Fresh tables for a test, once the requests an earlier test left in flight (its last N16, say) have been answered. */
    fun reset(): StandInServer = server.also { settle(); it.load() }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    fun waitFor(seconds: Int = 30, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        check(condition()) { "timed out" }
    }

    /** Waits until no request is in flight and every reply has been handed to its screen, and to the requests those replies start. */
    fun settle() {
        // A request is in flight from the app's thread start (NetworkDataThread and the like) until OkHttp has answered it.
        fun quiet() = Okhp.client.dispatcher().runningCallsCount() == 0 &&
            Thread.getAllStackTraces().keys.none { it.isAlive && it.javaClass.name.startsWith("com.ixdetec.stocksystem") }
        do {
            waitFor { quiet() }
            shadowOf(Looper.getMainLooper()).idle()
        } while (!quiet())
    }

    /** Every text the view tree shows, in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The app's start as the launcher starts it, the server selector of this build answered with the first server. */
    fun start(): IntoA {
        val context = RuntimeEnvironment.getApplication()
        val intoA = Robolectric.buildActivity(IntoA::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)).setup().get()
        shadowOf(intoA).nextStartedActivityForResult?.let {
            shadowOf(intoA).nextStartedActivity
            shadowOf(intoA).receiveResult(it.intent, Activity.RESULT_OK, Intent().putExtra("selectNum", 0))
        }
        return intoA
    }

    /** The activity that [from] starts next, created and resumed as the system would. */
    fun next(from: Activity): Activity {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Opens the drawer and taps the menu [item] in [layout], which the user's rights must show. */
    fun menu(from: Activity, layout: Int, item: Int) {
        from.findViewById<View>(R.id.menuButton).performClick()
        check(from.findViewById<View>(layout).visibility == View.VISIBLE) { "the menu is hidden for this user" }
        from.findViewById<View>(item).performClick()
    }

    /** From the start, logs in on LognA as its user would; returns the screen the app lands on. */
    fun login(id: String, password: String): Activity {
        val lognA = next(start())
        lognA.findViewById<EditText>(R.id.lognAIdEditText).setText(id)
        lognA.findViewById<EditText>(R.id.lognAPwEditText).setText(password)
        lognA.findViewById<View>(R.id.lognAButton).performClick()
        return next(lognA)
    }
}
