// Stand-in for the unserved chat plug-in SDK: the binding of layout ch_plugin_activity_settings.
package com.zoyi.channel.plugin.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.zoyi.channel.plugin.android.R
import com.zoyi.channel.plugin.android.view.layout.ContactEntryView
import com.zoyi.channel.plugin.android.view.layout.LoadWrapperLayout
import com.zoyi.channel.plugin.android.view.toggle.CHToggleView

class ChPluginActivitySettingsBinding private constructor(val root: LoadWrapperLayout) {

    val chLoadWrapperSettings: LoadWrapperLayout = root
    /**
     * Java callers see each view here as a getter such as getChTextSettingsLanguage(), unlike a
     * generated binding class, which exposes its views as public final fields of these names;
     * Kotlin callers write binding.chTextSettingsLanguage either way.
     */
    val chOptionSettingsLanguage: LinearLayout = root.findViewById(R.id.ch_option_settings_language)
    val chTextSettingsLanguage: TextView = root.findViewById(R.id.ch_text_settings_language)
    val chSwitchSettingsTranslation: Switch = root.findViewById(R.id.ch_switch_settings_translation)
    val chSwitchSettingsSoundVibrate: Switch = root.findViewById(R.id.ch_switch_settings_sound_vibrate)
    val chSwitchSettingsTextingSubscribe: CHToggleView = root.findViewById(R.id.ch_switch_settings_texting_subscribe)
    val chSwitchSettingsEmailSubscribe: CHToggleView = root.findViewById(R.id.ch_switch_settings_email_subscribe)
    val chDividerSettingsFollowUpContact: View = root.findViewById(R.id.ch_divider_settings_follow_up_contact)
    val chLayoutSettingsFollowUpContactSettingsHeader: LinearLayout =
        root.findViewById(R.id.ch_layout_settings_follow_up_contact_settings_header)
    val chButtonSettingsEditFollowUpContact: TextView = root.findViewById(R.id.ch_button_settings_edit_follow_up_contact)
    val chLayoutSettingsFollowUpContactSettingsDescription: TextView =
        root.findViewById(R.id.ch_layout_settings_follow_up_contact_settings_description)
    val chContactEntrySettingsFollowUpName: ContactEntryView =
        root.findViewById(R.id.ch_contact_entry_settings_follow_up_name)
    val chContactEntrySettingsFollowUpMobileNumber: ContactEntryView =
        root.findViewById(R.id.ch_contact_entry_settings_follow_up_mobile_number)
    val chContactEntrySettingsFollowUpEmail: ContactEntryView =
        root.findViewById(R.id.ch_contact_entry_settings_follow_up_email)
    val chTextSettingsVersion: TextView = root.findViewById(R.id.ch_text_settings_version)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChPluginActivitySettingsBinding =
            ChPluginActivitySettingsBinding(
                inflater.inflate(R.layout.ch_plugin_activity_settings, null, false) as LoadWrapperLayout
            )
    }
}
