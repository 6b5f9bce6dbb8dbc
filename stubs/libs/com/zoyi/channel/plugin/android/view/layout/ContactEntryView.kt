// Stand-in for the unserved chat plug-in SDK: one contact field, its label (key) beside its value.
package com.zoyi.channel.plugin.android.view.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class ContactEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val keyView = TextView(context)
    private val valueView = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(keyView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(valueView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f))
    }

    fun setKey(key: String?) {
        keyView.text = key
    }

    fun setValue(value: String?) {
        valueView.text = value
    }
}
