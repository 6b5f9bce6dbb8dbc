/*
 * Holds one string field, CeCom, typed String here rather than Int as in IntoA_V5.
 */
package com.ixdetec.stocksystem.acoe.gson

data class IntoA_V8(
    var CeCom: String
)
