// Stand-in for the unserved chat plug-in SDK: a dialog of a title, a description and coloured buttons; a
// button closes it and then runs its action. Only a button closes it.
package com.zoyi.channel.plugin.android.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

class ChannelDialog(context: Context) {

    private val dialog = Dialog(context)
    private val density = context.resources.displayMetrics.density
    private val titleView = TextView(context)
    private val descriptionView = TextView(context)
    private val buttonLayout = LinearLayout(context)

    init {
        val contentLayout = LinearLayout(context)
        val padding = (20 * density).toInt()
        contentLayout.orientation = LinearLayout.VERTICAL
        contentLayout.setPadding(padding, padding, padding, padding)
        titleView.textSize = 17f
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        descriptionView.textSize = 14f
        descriptionView.setPadding(0, padding / 2, 0, padding)
        contentLayout.addView(titleView)
        contentLayout.addView(descriptionView)
        contentLayout.addView(buttonLayout)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(contentLayout)
    }

    fun setTitle(title: String?): ChannelDialog {
        titleView.text = title
        return this
    }

    fun setDescription(description: String?): ChannelDialog {
        descriptionView.text = description
        return this
    }

    fun addButton(text: String?, backgroundColor: Int, textColor: Int, action: () -> Unit): ChannelDialog {
        val button = TextView(dialog.context)
        val padding = (10 * density).toInt()
        button.text = text
        button.gravity = Gravity.CENTER
        button.setPadding(padding, padding, padding, padding)
        button.setTextColor(textColor)
        button.background = GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadius = 8 * density
        }
        button.setOnClickListener {
            dialog.dismiss()
            action()
        }
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        if (buttonLayout.childCount > 0) params.marginStart = padding
        buttonLayout.addView(button, params)
        return this
    }

    fun show() {
        dialog.show()
    }
}
