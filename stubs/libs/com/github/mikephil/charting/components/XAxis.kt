// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting): only the members this app calls, written from the app's callers.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {
    var position = XAxisPosition.TOP

    enum class XAxisPosition {
        TOP,
        BOTTOM
    }
}
