// Stand-in for the unserved chat plug-in SDK: the booted channel.
package com.zoyi.channel.plugin.android.model.rest

data class Channel(val id: String)
