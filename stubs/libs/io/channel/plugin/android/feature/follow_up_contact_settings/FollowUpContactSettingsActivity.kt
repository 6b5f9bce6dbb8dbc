// Stand-in for the unserved chat plug-in SDK: edits the user's profile fields that the booted channel's
// follow-up schemas name, and saves them.
package io.channel.plugin.android.feature.follow_up_contact_settings

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.zoyi.channel.plugin.android.action.UserAction
import com.zoyi.channel.plugin.android.store.ChannelStore
import com.zoyi.channel.plugin.android.util.ResUtils

class FollowUpContactSettingsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = ChannelStore.get()
        val profile = store.userState.get()?.profile.orEmpty()
        val schemas = store.channelState.get()?.let { store.followUpSchemas[it.id] }.orEmpty()

        val layout = LinearLayout(this)
        val padding = (16 * resources.displayMetrics.density).toInt()
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val editTexts = schemas.map { schema ->
            EditText(this).apply {
                hint = schema.name
                setText(profile[schema.key]?.toString())
                layout.addView(this)
            }
        }
        val saveButton = Button(this)
        saveButton.text = ResUtils.getString("ch.common.save")
        saveButton.setOnClickListener {
            UserAction.updateProfile(profile + schemas.zip(editTexts).associate { (schema, editText) ->
                schema.key to editText.text.toString()
            })
            finish()
        }
        layout.addView(saveButton)
        setContentView(layout)
    }
}
