// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting): only the members this app calls, written from the app's callers.
package com.github.mikephil.charting.components

class YAxis : AxisBase() {
    internal var drawZeroLine = false

    fun setDrawZeroLine(enabled: Boolean) {
        drawZeroLine = enabled
    }
}
