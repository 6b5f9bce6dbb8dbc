// Stand-in for the unserved chat plug-in SDK: loads the channel's follow-up schemas and the user's
// language and unsubscribe flags from ChannelStore, reports them to the view (again whenever the user
// changes) and then ends the loading.
package io.channel.plugin.android.feature.settings

import com.zoyi.channel.plugin.android.bind.BindAction
import com.zoyi.channel.plugin.android.enumerate.LoadState
import com.zoyi.channel.plugin.android.model.rest.User
import com.zoyi.channel.plugin.android.selector.UserSelector
import com.zoyi.channel.plugin.android.store.ChannelStore
import com.zoyi.rx.functions.Action1

class SettingsPresenter(private val view: SettingsContract.View) : SettingsContract.Presenter {

    override fun init(channelId: String) {
        val store = ChannelStore.get()
        view.setFollowUpSchemas(store.followUpSchemas[channelId].orEmpty())

        UserSelector
            .bindUser(Action1<User> { user ->
                view.onBindLanguageChange(user.language, store.languages)
                view.onUnsubscribeTextingChanged(user.unsubscribeTexting)
                view.onUnsubscribeEmailChanged(user.unsubscribeEmail)
            })
            .bind(view, BindAction.BIND_SETTINGS_USER)

        view.onChangedLoadState(LoadState.COMPLETE)
    }
}
