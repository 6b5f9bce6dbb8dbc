/*
 * Wraps a single string value in an immutable data class.
 */
package com.ixdetec.stocksystem.stok.mage.gson

data class MageF_V2(
    val CostA: String
)
