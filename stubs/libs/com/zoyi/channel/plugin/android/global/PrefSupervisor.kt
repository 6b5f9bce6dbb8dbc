// Stand-in for the unserved chat plug-in SDK: the plug-in's saved preferences.
package com.zoyi.channel.plugin.android.global

import android.content.Context

object PrefSupervisor {

    const val PREF_NAME = "ch_plugin_pref"
    const val KEY_TRANSLATE_OPTION = "translateOption"
    const val KEY_POPUP_ALARM = "popupAlarm"

    @JvmStatic
    fun setTranslateOption(context: Context, translate: Boolean) {
        put(context, KEY_TRANSLATE_OPTION, translate)
    }

    @JvmStatic
    fun setPopupAlarm(context: Context, popupAlarm: Boolean) {
        put(context, KEY_POPUP_ALARM, popupAlarm)
    }

    private fun put(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}
