package com.ixdetec.stocksystem.stok.orde.gson

/**
 * Every field stays a String, so callers convert any values they need as numbers.
 */
data class OrdeC_V1(
    val CeTrde: String,
    val CeCom: String,
    val DateR: String,
    val ComNm: String,
    val SockA: String,
    val SockB: String,
    val CostA: String
)
