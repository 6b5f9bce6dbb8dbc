/*
 * A RecyclerView subclass that keeps the three standard view constructors and draws exactly as
 * RecyclerView does.
 */
package com.ixdetec.stocksystem.acom.wige

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class TwoDimensionalArrayList:RecyclerView {

    constructor(context: Context) : super(context)
    /**
     * This AttributeSet constructor lets the view be declared in XML layouts.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr)
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    override fun onDraw(c: Canvas) {
        super.onDraw(c)

    }

}
