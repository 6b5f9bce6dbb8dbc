/*
 * Holds DateR with two cost strings, PerCostA and PerCostB, kept as text.
 */
package com.ixdetec.stocksystem.stok.myas.gson

data class MyasD_V4(
    val DateR: String,
    val PerCostA: String,
    val PerCostB: String,
)
