// Stand-in for the unserved chat plug-in SDK: an on/off toggle drawn as a track and a knob. A tap flips it
// and tells the listener so (isTriggeredByTap true); setChecked tells it with the flag it is given.
package com.zoyi.channel.plugin.android.view.toggle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zoyi.channel.plugin.android.R

class CHToggleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnCheckedValueChangedListener {
        fun onCheckValueChanged(toggleView: CHToggleView, isChecked: Boolean, isTriggeredByTap: Boolean)
    }

    var isChecked = false
        private set

    private var listener: OnCheckedValueChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        isClickable = true
        setOnClickListener { setChecked(!isChecked, true) }
    }

    fun setOnCheckedValueChangedListener(listener: OnCheckedValueChangedListener?) {
        this.listener = listener
    }

    fun setChecked(isChecked: Boolean, isTriggeredByTap: Boolean) {
        if (this.isChecked == isChecked) return
        this.isChecked = isChecked
        invalidate()
        listener?.onCheckValueChanged(this, isChecked, isTriggeredByTap)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((44 * density).toInt(), widthMeasureSpec),
            resolveSize((26 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        val trackColor = if (isChecked) R.color.ch_bgtxt_navy_normal else R.color.ch_bg_black_lighter
        paint.color = ContextCompat.getColor(context, trackColor)
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint)
        paint.color = ContextCompat.getColor(context, R.color.ch_bgtxt_absolute_white_normal)
        val knobX = if (isChecked) width - radius else radius
        canvas.drawCircle(knobX, radius, radius * 0.8f, paint)
    }
}
