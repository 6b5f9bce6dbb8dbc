// Stand-in for the unserved chat plug-in SDK: the plug-in's in-memory settings.
package com.zoyi.channel.plugin.android.store

import com.zoyi.channel.plugin.android.store.state.State

class SettingsStore private constructor() {

    val showTranslation = State(true)
    val raiseSoundVibrate = State(true)

    companion object {
        private val store = SettingsStore()

        @JvmStatic
        fun get(): SettingsStore = store
    }
}
