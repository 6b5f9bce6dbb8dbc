/*
 * Holds two integers and a flag as one mutable value, with equality comparing all three.
 */
package com.ixdetec.stocksystem.acoe.gson

data class IntoA_V5(
    var CeCom: Int,
    var DSecA: Int,
    var DUseA: Boolean
)
