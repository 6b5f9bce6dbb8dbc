// Stand-in for the unserved chat plug-in SDK: a profile field the channel asks for (key and its label).
package io.channel.plugin.android.model.api

data class ProfileSchema(val key: String, val name: String?)
