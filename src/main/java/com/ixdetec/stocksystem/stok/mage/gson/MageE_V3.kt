/*
 * Holds four string values as an immutable data class with generated equality.
 */
package com.ixdetec.stocksystem.stok.mage.gson

data class MageE_V3(
    val CePrce: String,
    val CeCom: String,
    val CostA: String,
    val DateY: String
)
