// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting): only the members this app calls, written from the app's callers.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase
import java.text.DecimalFormat

/**
 * Turns an axis value into the label the chart draws at that tick.
 */
open class ValueFormatter {
    open fun getAxisLabel(value: Float, axis: AxisBase): String = DecimalFormat("#,##0.##").format(value)
}
