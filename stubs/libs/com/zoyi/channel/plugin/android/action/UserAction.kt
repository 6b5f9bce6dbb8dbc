// Stand-in for the unserved chat plug-in SDK: writes the plug-in's user in ChannelStore.
package com.zoyi.channel.plugin.android.action

import com.zoyi.channel.plugin.android.model.rest.User
import com.zoyi.channel.plugin.android.store.ChannelStore

object UserAction {

    @JvmStatic
    fun updateField(field: String, value: Boolean) {
        update { user ->
            when (field) {
                "unsubscribeTexting" -> user.copy(unsubscribeTexting = value)
                "unsubscribeEmail" -> user.copy(unsubscribeEmail = value)
                else -> user
            }
        }
    }

    @JvmStatic
    fun updateLanguage(language: String) {
        update { user -> user.copy(language = language) }
    }

    @JvmStatic
    fun updateProfile(profile: Map<String, Any?>) {
        update { user -> user.copy(profile = profile) }
    }

    private fun update(change: (User) -> User) {
        val userState = ChannelStore.get().userState
        userState.get()?.let { userState.set(change(it)) }
    }
}
