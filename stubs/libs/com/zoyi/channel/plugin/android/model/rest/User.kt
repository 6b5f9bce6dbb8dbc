// Stand-in for the unserved chat plug-in SDK: the plug-in's user. The unsubscribe flags are true when the
// user refuses texting / email.
package com.zoyi.channel.plugin.android.model.rest

data class User(
    val language: String? = null,
    val profile: Map<String, Any?>? = null,
    val unsubscribeTexting: Boolean = false,
    val unsubscribeEmail: Boolean = false
) {
    // A profile field is qualified once it holds a value.
    fun isQualified(key: String): Boolean = !profile?.get(key)?.toString().isNullOrEmpty()
}
