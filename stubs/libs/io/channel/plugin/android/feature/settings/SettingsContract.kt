// Stand-in for the unserved chat plug-in SDK: what the settings screen and its presenter tell each other.
package io.channel.plugin.android.feature.settings

import androidx.lifecycle.LifecycleOwner
import com.zoyi.channel.plugin.android.enumerate.LoadState
import com.zoyi.channel.plugin.android.model.rest.Language
import io.channel.plugin.android.model.api.ProfileSchema

interface SettingsContract {

    interface View : LifecycleOwner {
        var presenter: Presenter?

        fun setFollowUpSchemas(schemas: List<ProfileSchema>)

        fun onBindLanguageChange(userLanguage: String?, languages: MutableList<Language>)

        fun onUnsubscribeTextingChanged(unsubscribeTexting: Boolean)

        fun onUnsubscribeEmailChanged(unsubscribeEmail: Boolean)

        fun onChangedLoadState(loadState: LoadState)
    }

    interface Presenter {
        fun init(channelId: String)
    }
}
