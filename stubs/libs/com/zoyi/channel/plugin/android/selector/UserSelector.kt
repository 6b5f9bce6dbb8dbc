// Stand-in for the unserved chat plug-in SDK: binds a screen to the plug-in's user.
package com.zoyi.channel.plugin.android.selector

import com.zoyi.channel.plugin.android.bind.Binder
import com.zoyi.channel.plugin.android.model.rest.User
import com.zoyi.channel.plugin.android.store.ChannelStore
import com.zoyi.rx.functions.Action1

object UserSelector {

    @JvmStatic
    fun bindUser(action: Action1<User>): Binder<User> = Binder(ChannelStore.get().userState, action)
}
