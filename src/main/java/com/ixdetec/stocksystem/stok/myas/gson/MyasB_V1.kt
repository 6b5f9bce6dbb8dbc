package com.ixdetec.stocksystem.stok.myas.gson

/**
 * All values, amounts included, are strings; parse them before doing arithmetic.
 */
data class MyasB_V1(
    val CeCom: String,
    val ComNm: String,
    val CostA: String,
    val CostB: String,
    val CostC: String,
    val CostD: String,
    val CostE: String,
    val PeCostE: String,
    val SockA: String

)
