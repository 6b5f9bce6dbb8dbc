// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting): only the members this app calls, written from the app's callers.
package com.github.mikephil.charting.components

/**
 * A part of the chart that can be switched off (axes, legend, description).
 */
abstract class ComponentBase {
    // 앱은 isEnabled = x 와 setEnabled(x) 를 모두 쓴다
    @set:JvmName("assignEnabled")
    var isEnabled = true

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
