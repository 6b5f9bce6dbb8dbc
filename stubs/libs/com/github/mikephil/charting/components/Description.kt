// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting): only the members this app calls, written from the app's callers.
package com.github.mikephil.charting.components

/**
 * The chart's description; the app only switches it off, and it carries no text of its own here.
 */
class Description : ComponentBase()
