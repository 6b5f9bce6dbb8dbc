/*
 * A ViewPager that sizes itself to its tallest child when its height is not fixed, instead of
 * taking all the space offered. onMeasure measures each child with unlimited height, keeps the
 * largest result, and then measures the pager again with that height as an exact size.
 */
package com.ixdetec.stocksystem.stok.mage.adpt

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class MeasuredViewPager: ViewPager {
    /**
     * The !! makes construction throw when context is null.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    // Wraps the pager's height to its tallest child when the height is not fixed
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var heightMeasureSpec = heightMeasureSpec

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {

            // Lets ViewPager measure with the incoming spec first, before the children are
            // inspected.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            var height = 0

            for (i in 0 until childCount) {

                val v = getChildAt(i)
                // An UNSPECIFIED height lets each child report its full natural height,
                // unconstrained by the parent's limit.
                v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

                val h = v.measuredHeight

                if (h > height) height = h
            }

            // Example: children measuring 300 and 420 pixels give an exact height of 420; with no
            // children the height becomes 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
