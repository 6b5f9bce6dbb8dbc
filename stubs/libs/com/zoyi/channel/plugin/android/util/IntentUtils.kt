// Stand-in for the unserved chat plug-in SDK: starts the plug-in's next screen.
package com.zoyi.channel.plugin.android.util

import android.content.Context
import android.content.Intent

object IntentUtils {

    @JvmStatic
    fun setNextActivity(context: Context, activityClass: Class<*>): IntentBuilder =
        IntentBuilder(context, Intent(context, activityClass))

    class IntentBuilder(private val context: Context, private val intent: Intent) {

        fun startActivity() {
            context.startActivity(intent)
        }
    }
}
