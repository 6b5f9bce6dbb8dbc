// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting): only the members this app calls, written from the app's callers.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Settings of one axis: what the chart draws for it and how its ticks are spaced and labelled.
 */
abstract class AxisBase : ComponentBase() {
    internal var drawLabels = true
    internal var drawAxisLine = true
    internal var drawGridLines = true

    // 값을 주면 최소 간격으로 쓴다
    var granularity = 1f
        set(value) {
            field = value
            isGranularityEnabled = true
        }
    var isGranularityEnabled = false
    var labelCount = 6
    var valueFormatter: ValueFormatter? = null

    fun setDrawLabels(enabled: Boolean) {
        drawLabels = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }
}
