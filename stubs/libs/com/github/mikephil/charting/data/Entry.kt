// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting): only the members this app calls, written from the app's callers.
package com.github.mikephil.charting.data

/**
 * One point of a line: x and y.
 */
open class Entry(val x: Float, val y: Float)
