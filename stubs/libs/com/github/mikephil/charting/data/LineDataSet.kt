// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting): only the members this app calls, written from the app's callers.
package com.github.mikephil.charting.data

import android.graphics.Color

/**
 * One line: its points and how the chart draws them.
 */
class LineDataSet(val entries: List<Entry>, val label: String) {
    var color = Color.rgb(140, 234, 255)
    var fillColor = Color.rgb(140, 234, 255)
    var valueTextColor = Color.BLACK
    var valueTextSize = 9f
    internal var drawFilled = false
    internal var drawCircles = true
    internal var drawCircleHole = true
    internal var drawValues = true
    internal var drawHighlightIndicators = true

    // 앱은 isHighlightEnabled = x 와 setHighlightEnabled(x) 를 모두 쓴다
    @set:JvmName("assignHighlightEnabled")
    var isHighlightEnabled = true

    fun setHighlightEnabled(enabled: Boolean) {
        isHighlightEnabled = enabled
    }

    fun setDrawFilled(enabled: Boolean) {
        drawFilled = enabled
    }

    fun setDrawCircles(enabled: Boolean) {
        drawCircles = enabled
    }

    fun setDrawCircleHole(enabled: Boolean) {
        drawCircleHole = enabled
    }

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    fun setDrawHighlightIndicators(enabled: Boolean) {
        drawHighlightIndicators = enabled
    }
}
