package com.ixdetec.stocksystem.stok.mage.gson

/**
 * Amounts stay strings; only type is numeric, and Gson leaves it 0 when absent.
 */
data class MageC_V3(
    val DateR: String,
    val CeOrde: String,
    val ComNm: String,
    val UserNm: String,
    val SockA: String,
    val CostA: String,
    val sumCost: String,
    val DSecA: String,
    val type: Int
)
