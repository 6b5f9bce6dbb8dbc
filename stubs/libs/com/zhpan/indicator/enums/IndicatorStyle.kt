// Stand-in for the unserved library zhpan indicator (com.zhpan.indicator): only the members this app calls, written from the app's callers.
package com.zhpan.indicator.enums

/**
 * Shape of each slider (page mark) of IndicatorView.
 */
enum class IndicatorStyle {
    CIRCLE,
    ROUND_RECT
}
