// Stand-in for the unserved chat plug-in SDK: the load state of a screen.
package com.zoyi.channel.plugin.android.enumerate

enum class LoadState {
    LOADING,
    COMPLETE
}
