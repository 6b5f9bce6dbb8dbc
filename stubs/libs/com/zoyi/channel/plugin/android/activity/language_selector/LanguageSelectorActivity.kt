// Stand-in for the unserved chat plug-in SDK: lists the languages the plug-in offers; a tap sets the
// user's language.
package com.zoyi.channel.plugin.android.activity.language_selector

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.zoyi.channel.plugin.android.action.UserAction
import com.zoyi.channel.plugin.android.store.ChannelStore

class LanguageSelectorActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val languages = ChannelStore.get().languages
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, languages.map { it.localizedName })
        listView.setOnItemClickListener { _, _, position, _ ->
            UserAction.updateLanguage(languages[position].code)
            finish()
        }
        setContentView(listView)
    }
}
