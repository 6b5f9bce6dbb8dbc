/*
 * Pairs a required string with an integer, both mutable after construction.
 */
package com.ixdetec.stocksystem.acoe.gson

data class IntoA_V7(
    var Vers: String,
    var DSec: Int
)
