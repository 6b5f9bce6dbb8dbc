/*
 * Wraps a single nullable Boolean, so DUse may be true, false or null.
 */
package com.ixdetec.stocksystem.acoe.gson

data class IntoA_V4 (
    var DUse : Boolean?
)
