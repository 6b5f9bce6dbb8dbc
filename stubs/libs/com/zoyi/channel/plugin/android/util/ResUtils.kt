// Stand-in for the unserved chat plug-in SDK: the plug-in's texts by key ("ch.common.yes" is the string
// resource ch_common_yes) and its colours. BaseActivity gives it the application context.
package com.zoyi.channel.plugin.android.util

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.content.ContextCompat

object ResUtils {

    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @SuppressLint("DiscouragedApi")
    @JvmStatic
    fun getString(key: String): String =
        context.getString(context.resources.getIdentifier(key.replace('.', '_'), "string", context.packageName))

    @JvmStatic
    fun getColor(colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
