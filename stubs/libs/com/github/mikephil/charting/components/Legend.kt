// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting): only the members this app calls, written from the app's callers.
package com.github.mikephil.charting.components

/**
 * When enabled, the chart draws each data set's colour and label under the plot.
 */
class Legend : ComponentBase()
