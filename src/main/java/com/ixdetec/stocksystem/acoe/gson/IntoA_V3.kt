/*
 * Pairs the Vers string with an integer DSec in one record.
 */
package com.ixdetec.stocksystem.acoe.gson

data class IntoA_V3 (
        var Vers : String,
        var DSec : Int
)
