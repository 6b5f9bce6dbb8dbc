// Stand-in for the unserved chat plug-in SDK: a language the plug-in offers.
package com.zoyi.channel.plugin.android.model.rest

data class Language(val code: String, val localizedName: String)
