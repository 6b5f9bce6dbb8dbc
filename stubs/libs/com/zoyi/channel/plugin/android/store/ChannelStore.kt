// Stand-in for the unserved chat plug-in SDK: the booted channel, its user, the languages offered and
// each channel's follow-up contact schemas, held in memory (the host puts them here when the plug-in boots).
package com.zoyi.channel.plugin.android.store

import com.zoyi.channel.plugin.android.model.rest.Channel
import com.zoyi.channel.plugin.android.model.rest.Language
import com.zoyi.channel.plugin.android.model.rest.User
import com.zoyi.channel.plugin.android.store.state.State
import io.channel.plugin.android.model.api.ProfileSchema

class ChannelStore private constructor() {

    val channelState = State<Channel?>(null)
    val userState = State<User?>(null)
    val languages: MutableList<Language> = mutableListOf()
    val followUpSchemas: MutableMap<String, List<ProfileSchema>> = mutableMapOf()

    companion object {
        private val store = ChannelStore()

        @JvmStatic
        fun get(): ChannelStore = store
    }
}
