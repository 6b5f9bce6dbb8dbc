// Stand-in for the unserved chat plug-in SDK: names a binding of a screen to a store.
package com.zoyi.channel.plugin.android.bind

enum class BindAction {
    BIND_USER,
    BIND_SETTINGS_USER
}
