package com.ixdetec.stocksystem.acom

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.IntoA
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

class MyFirebaseMessagingService: FirebaseMessagingService() {

    val classTag = "MyFirebaseMessagingService"
    private var notificationManager: NotificationManager?= null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Func.log(classTag, "From: ${remoteMessage.from}")

        // let runs on the Boolean, not as a condition, so this block runs for every message. An
        // empty data map simply matches no mode.
        remoteMessage.data.isNotEmpty().let {
            Func.log(classTag, "Message data payload: " + remoteMessage.data)
            if(remoteMessage.data["mode"] == getString(R.string.pushChannel1)) {
                // A push in this mode must carry jsonPushData. Without it, !! throws
                // NullPointerException.
                sendNotification(remoteMessage.data["jsonPushData"]!!, getString(R.string.pushChannel1))
            }

            scheduleJob()
        }

        // 이 메시지에 알림 페이로드가 들어 있는지 확인하십시오.
        remoteMessage.notification?.let {
            Func.log(classTag, "Message Notification Body: ${it.body}")
        }
    }

    override fun onNewToken(token: String) {
        Func.log(classTag, "Refreshed token: $token")

        sendRegistrationToServer(token)
    }

    private fun scheduleJob() {
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendRegistrationToServer(token: String) {
        Log.d(TAG, "sendRegistrationTokenToServer($token)")
    }

    // push message를 ui에 알림
    private fun sendNotification(jsonPushData:String, channelId:String) {
        Func.log("sendNotification 1", jsonPushData)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        this.notificationManager = notificationManager
        // Throws JSONException when the payload is not a JSON object. Link, ContA and ContB must
        // also be present, because get on a missing key throws too.
        val jsonObject = JSONObject(jsonPushData) // json 으로 변환
        // 알림 이벤트 명시 DeepLink Intent객체
        val intent =
            // 채널1: IntoA 화면으로 이동
            if (channelId == getString(R.string.pushChannel1)) {
                Intent(this, IntoA::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("fragmentClassName", "IntoA")
                    putExtra("ChannelId", channelId)
                    putExtra("Link", jsonObject["Link"].toString())
                }
            // 예외 null
            } else {
                // Not reached from onMessageReceived, which only passes pushChannel1.
                null
            }

        // The request code is whole seconds since the epoch. For example,
        // 1700000000123 ms gives 1700000000, which fits in an Int. Two pushes in the same second
        // share this code, so FLAG_UPDATE_CURRENT rewrites the earlier intent's Link extra.
        val pendingIntent = PendingIntent.getActivity(this, (System.currentTimeMillis()/1000).toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // 알림채널(상태바내용)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.new_icon_launcher) // 아이콘
            .setContentTitle(jsonObject["ContA"].toString())
            .setContentText(jsonObject["ContB"].toString())
            .setAutoCancel(true) // 클릭 시 알림 삭제
            .setSound(notificationSoundUri)
            .setContentIntent(pendingIntent) // 알림 클릭 시 실행할 인텐트
        // A millisecond-based id, so a second push within the same second gets its own notification.
        this.notificationManager?.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
    }

    // Notification channel 사용시 // channel설정 (Notification 각각용으로 사용)
    fun createChannel(context: Context, id:String, title:String, description:String) {
        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        this.notificationManager = notificationManager
        // Channels exist only from API 26. Below that, nothing is created and the builder's
        // channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not change its importance;
            // only the name and description are updated. A different importance needs a new id.
            val channel = NotificationChannel(id,title, NotificationManager.IMPORTANCE_HIGH).apply {
                this.description = description // 상태창에 표시될 설명글
                this.lockscreenVisibility = Notification.VISIBILITY_PRIVATE // 잠금화면에서 민감한 내용은 숨김
            }
            this.notificationManager?.createNotificationChannel(channel)
            Func.log(classTag, "createNotificationChannel")
        }
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
