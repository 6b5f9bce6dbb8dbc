package com.ixdetec.stocksystem.stok.prce.gson

/**
 * CostI is Int here, unlike the String CostI in PrceB_V3.
 */
data class PrceB_V4(
    val ComNm: String,
    val DateR: String,
    val CostI: Int
)
