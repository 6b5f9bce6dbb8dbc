// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting): only the members this app calls, written from the app's callers.
package com.github.mikephil.charting.data

/**
 * The lines a LineChart draws.
 */
class LineData(vararg dataSets: LineDataSet) {
    val dataSets: List<LineDataSet> = dataSets.toList()

    fun setValueTextSize(size: Float) {
        dataSets.forEach { it.valueTextSize = size }
    }

    fun setValueTextColor(color: Int) {
        dataSets.forEach { it.valueTextColor = color }
    }
}
