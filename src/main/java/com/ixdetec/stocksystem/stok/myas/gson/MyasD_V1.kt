package com.ixdetec.stocksystem.stok.myas.gson

/**
 * Every field, including the cost values, is held as a String.
 */
data class MyasD_V1(
    val DateR: String,
    val ComNm: String,
    val sumSockA: String,
    val CostA: String,
    val TotlCostA: String,
    val PerCostA: String,
)
