/*
 * Checks the chat plugin's SettingsActivity against stores filled as they would be after boot: one
 * channel, two languages, a three-field contact schema, and a user with a name and a mobile number
 * but no email. Each test starts the screen from the intent a plain host activity sends through
 * IntentUtils. It then reads labels with a recursive text collector, works switches, toggles and
 * dialogs, and checks SettingsStore, shared preferences and the user's unsubscribe flags.
 */
package io.channel.plugin.android.feature.settings

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.zoyi.channel.plugin.android.R
import com.zoyi.channel.plugin.android.activity.language_selector.LanguageSelectorActivity
import com.zoyi.channel.plugin.android.model.rest.Channel
import com.zoyi.channel.plugin.android.model.rest.Language
import com.zoyi.channel.plugin.android.model.rest.User
import com.zoyi.channel.plugin.android.store.ChannelStore
import com.zoyi.channel.plugin.android.store.SettingsStore
import com.zoyi.channel.plugin.android.util.IntentUtils
import com.zoyi.channel.plugin.android.view.toggle.CHToggleView
import io.channel.plugin.android.model.api.ProfileSchema
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read sees the user currently in the store; it throws if userState holds
     * null.
     */
    private val user get() = ChannelStore.get().userState.get()!!

    // 플러그인이 부팅하며 채운 채널, 언어, 연락처 스키마, 사용자
    @Before
    fun boot() {
        // Fills the singleton stores before every test so that no state carries over from another
        // test.
        val store = ChannelStore.get()
        store.channelState.set(Channel("ch1"))
        store.languages.clear()
        store.languages.addAll(listOf(Language("ko", "한국어"), Language("en", "English")))
        store.followUpSchemas["ch1"] = listOf(ProfileSchema("name", "이름"), ProfileSchema("mobileNumber", "휴대폰"), ProfileSchema("email", "이메일"))
        // No email is set, which leaves the contact edit button visible.
        store.userState.set(User("ko", mapOf("name" to "홍길동", "mobileNumber" to "+821012345678"), false, true))
        SettingsStore.get().showTranslation.set(true)
        SettingsStore.get().raiseSoundVibrate.set(true)
    }

    // 플러그인 화면에서 시작하듯
    private fun start(): SettingsActivity {
        // Any Activity can serve as the host; it only needs to record the start.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        IntentUtils.setNextActivity(host, SettingsActivity::class.java).startActivity()
        // Builds SettingsActivity from the recorded intent, so whatever extras IntentUtils adds
        // reach it.
        return Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Collects texts depth-first in view order; views that are neither TextView nor ViewGroup add
     * nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun answerDialog(text: String) {
        // Answers the dialog shown last.
        val dialog = ShadowDialog.getLatestDialog()
        // Returns the first TextView in the tree whose text matches exactly, or null.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.performClick()
        // Runs the posted click handling before checking that the dialog has closed.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun showsTheEntriesAndWritesWhatItsControlsSet() {
        val a = start()
        // The version row's container is visible only once the channel is known.
        assertEquals(View.VISIBLE, (a.findViewById<View>(R.id.ch_text_settings_version).parent.parent as View).visibility)
        assertEquals("v10.0.5", a.findViewById<TextView>(R.id.ch_text_settings_version).text.toString())
        assertEquals("한국어", a.findViewById<TextView>(R.id.ch_text_settings_language).text.toString())
        assertEquals(listOf("이름", "홍길동"), texts(a.findViewById(R.id.ch_contact_entry_settings_follow_up_name)))
        // The stored mobile number is shown in display format.
        assertEquals(listOf("휴대폰", "+82 10-1234-5678"), texts(a.findViewById(R.id.ch_contact_entry_settings_follow_up_mobile_number)))
        // 이메일이 비어 있어 편집 버튼이 보인다
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ch_button_settings_edit_follow_up_contact).visibility)
        a.findViewById<View>(R.id.ch_option_settings_language).performClick()
        assertEquals(LanguageSelectorActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        // Mode 0 is MODE_PRIVATE; both switches write through to this file.
        val prefs = app.getSharedPreferences("ch_plugin_pref", 0)
        a.findViewById<Switch>(R.id.ch_switch_settings_translation).performClick()
        assertFalse(SettingsStore.get().showTranslation.get())
        // A default of true makes the assertion pass only when false was actually written.
        assertFalse(prefs.getBoolean("translateOption", true))
        a.findViewById<Switch>(R.id.ch_switch_settings_sound_vibrate).performClick()
        assertFalse(SettingsStore.get().raiseSoundVibrate.get())
        assertFalse(prefs.getBoolean("popupAlarm", true))

        // 이메일 수신거부 해제는 바로 false
        val email = a.findViewById<CHToggleView>(R.id.ch_switch_settings_email_subscribe)
        // A checked toggle marks a current unsubscribe; turning it off takes effect at once, with
        // no dialog.
        assertTrue(email.isChecked)
        email.performClick()
        assertFalse(user.unsubscribeEmail)
    }

    @Test
    fun unsubscribingAsksFirst() {
        val a = start()
        val texting = a.findViewById<CHToggleView>(R.id.ch_switch_settings_texting_subscribe)
        // Unsubscribing from texting asks first, so the flag stays false while the dialog is open.
        assertFalse(texting.isChecked)
        texting.performClick()
        assertEquals(listOf("수신을 거부할까요?", "거부하면 문자 메시지를 받지 않습니다.", "아니요", "예"),
            texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertFalse(user.unsubscribeTexting)
        // Answering no leaves both the toggle and the flag unchanged.
        answerDialog("아니요")
        assertFalse(texting.isChecked)
        assertFalse(user.unsubscribeTexting)

        texting.performClick()
        // Answering yes sets the flag and checks the toggle.
        answerDialog("예")
        assertTrue(user.unsubscribeTexting)
        assertTrue(texting.isChecked)
        // Turning the unsubscribe off again needs no confirmation.
        texting.performClick()
        assertFalse(user.unsubscribeTexting)
    }

    @Test
    fun withoutChannelStaysLoading() {
        // Without a channel the screen never leaves its loading state, so the version row stays
        // hidden.
        ChannelStore.get().channelState.set(null)
        val a = start()
        assertEquals(View.GONE, (a.findViewById<View>(R.id.ch_text_settings_version).parent.parent as View).visibility)
    }
}
