// Stand-in for the unserved chat plug-in SDK: the bar over a plug-in screen, a title between a back
// button and the buttons added.
package com.zoyi.channel.plugin.android.activity.base.navigation

import android.app.Activity
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zoyi.channel.plugin.android.R
import com.zoyi.channel.plugin.android.util.ResUtils

class GlobalNavigation(private val activity: Activity) : LinearLayout(activity) {

    enum class Button(val text: String) {
        EXIT("✕")
    }

    private val titleView = TextView(activity)
    private val padding = (16 * resources.displayMetrics.density).toInt()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (52 * resources.displayMetrics.density).toInt()
        titleView.textSize = 17f
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        titleView.setPadding(padding, 0, padding, 0)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun activateBackpress(): GlobalNavigation {
        addView(textButton("<"), 0)
        return this
    }

    fun activateBackground(): GlobalNavigation {
        setBackgroundColor(ResUtils.getColor(R.color.ch_bg_black_lighter))
        return this
    }

    // Back and EXIT both close this screen.
    fun addButton(button: Button): GlobalNavigation {
        addView(textButton(button.text))
        return this
    }

    fun setTitleKey(titleKey: String): GlobalNavigation {
        titleView.text = ResUtils.getString(titleKey)
        return this
    }

    private fun textButton(text: String): TextView {
        val button = TextView(activity)
        button.text = text
        button.textSize = 18f
        button.setPadding(padding, padding / 2, padding, padding / 2)
        button.setOnClickListener { activity.finish() }
        return button
    }
}
