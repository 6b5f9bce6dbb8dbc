/*
 * Runs the push path from end to end, and then token registration. An admin login with auto-login
 * reaches IncdA. A topic message is sent with SendNotiThread, recorded by StandIn.server, and its
 * data handed to MyFirebaseMessagingService as a MESSAGING_EVENT intent. The notification is
 * tapped, IntoA starts, and IncdA opens with the pushed link. The second test passes the NEW_TOKEN
 * start back to the service and checks that the A02 request carries the token. clearLink resets
 * Glba's link fields after each test.
 */
package com.ixdetec.stocksystem.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.IncdA
import com.ixdetec.stocksystem.acoe.IntoA
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.MyFirebaseMessagingService
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.SendNotiThread
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Response
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() { StandIn.reset() }

    @After
    fun clearLink() { Glba.popUpLink = ""; Glba.doPopUpMenuClick = false }

    // 매수 등록 후 보내는 푸시 (OkhpStok 과 같은 모양) -> 받은 기기에 알림 -> 누르면 IntoA -> 자동로그인이면 링크된 셸
    @Test
    fun sentPushShowsNotificationThatOpensItsLink() {
        val lognA = StandIn.next(StandIn.start())
        lognA.findViewById<EditText>(R.id.lognAIdEditText).setText("admin")
        lognA.findViewById<EditText>(R.id.lognAPwEditText).setText("1234")
        // Auto-login is checked so that, after the notification tap, IntoA goes on to the shell.
        lognA.findViewById<CheckBox>(R.id.lognAAutoLoginCheckBox).isChecked = true
        lognA.findViewById<View>(R.id.lognAButton).performClick()
        StandIn.waitFor { shadowOf(lognA).peekNextStartedActivity() != null }
        assertEquals(IncdA::class.java.name, shadowOf(lognA).nextStartedActivity.component!!.className)

        val channel = app.getString(R.string.pushChannel1)
        val pushData = JSONObject().put("Link", "OrdeC").put("ContA", "매수 등록").put("ContB", "삼성전자 10주").toString()
        // mode carries the channel id. jsonPushData is a nested JSON string whose ContA and ContB
        // become the notification's title and text, as asserted below.
        val message = JSONObject().put("to", "/topics/1").put("data", JSONObject().put("mode", channel).put("jsonPushData", pushData))
        var answer: String? = null
        // answer is only set by the callback, so the test waits for it before parsing.
        SendNotiThread(MediaType.parse("application/json; charset=utf-8")!!, message, object : Callback {
            override fun onFailure(call: Call, e: IOException) { answer = "failed" }
            override fun onResponse(call: Call, response: Response) { answer = response.body()!!.string() }
        }).start()
        StandIn.waitFor { answer != null }
        assertEquals(1, JSONObject(answer!!).getInt("success"))
        val sent = StandIn.server.pushes.single()
        assertEquals("/topics/1", sent["to"].asString)

        // 푸시 클라이언트가 전하듯 서비스에 전달
        val data = sent.getAsJsonObject("data")
        val deliver = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/1")
        // Every data value is put as a string extra, the way the messaging client delivers data
        // payloads.
        data.entrySet().forEach { (key, value) -> deliver.putExtra(key, value.asString) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, deliver).create().startCommand(0, 1)

        // Glba 가 앱 시작 때 만든 채널에 알림
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel(channel))
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals(channel, notification.channelId)
        assertEquals("매수 등록", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("삼성전자 10주", notification.extras.getString(Notification.EXTRA_TEXT))
        // The content intent must carry FLAG_IMMUTABLE.
        assertTrue(shadowOf(notification.contentIntent).flags and PendingIntent.FLAG_IMMUTABLE != 0)

        notification.contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(IntoA::class.java.name, tap.component!!.className)
        val intoA = Robolectric.buildActivity(IntoA::class.java, tap).setup().get()
        // If IntoA first starts an activity for a result, both queue entries for it are consumed.
        // That activity is then answered with selectNum 0, so the later check sees only the shell
        // start.
        shadowOf(intoA).nextStartedActivityForResult?.let {
            shadowOf(intoA).nextStartedActivity
            shadowOf(intoA).receiveResult(it.intent, Activity.RESULT_OK, Intent().putExtra("selectNum", 0))
        }
        StandIn.waitFor { shadowOf(intoA).peekNextStartedActivity() != null }
        val shell = shadowOf(intoA).nextStartedActivity
        assertEquals(IncdA::class.java.name, shell.component!!.className)
        // The shell receives moveFragment and the pushed link. doPopUpMenuClick stays set for the
        // shell to consume, and clearLink resets it either way.
        assertTrue(shell.getBooleanExtra(Glba.moveFragment, false))
        assertEquals("OrdeC", shell.getStringExtra(Glba.linkedMenu))
        assertEquals("IntoA", Sson.fragmentClassName(intoA))
        assertTrue(Glba.doPopUpMenuClick)
    }

    // 푸시 클라이언트가 새 토큰을 서비스(onNewToken)에 넘기고, MyasA 가 같은 토큰을 A02 로 서버에 보낸다
    @Test
    fun newTokenReachesTheServerWithA02() {
        StandIn.login("member", "1234")
        // Logging in sends an A02 request, and the queued NEW_TOKEN service start can be inspected
        // after that.
        StandIn.waitFor { StandIn.server.requests.any { it["Mode"].asString == "A02" } }
        val service = shadowOf(app).nextStartedService
        assertEquals("com.google.firebase.messaging.NEW_TOKEN", service.action)
        assertEquals(MyFirebaseMessagingService::class.java.name, service.component!!.className)
        val token = service.getStringExtra("token")!!
        Robolectric.buildService(MyFirebaseMessagingService::class.java, service).create().startCommand(0, 1)
        val a02 = StandIn.server.requests.first { it["Mode"].asString == "A02" }
        // The first recorded A02 request must carry the same token as the first element of ParaB's
        // value array.
        assertEquals(token, a02.getAsJsonObject("ParaB").getAsJsonArray("value")[0].asString)
    }
}
