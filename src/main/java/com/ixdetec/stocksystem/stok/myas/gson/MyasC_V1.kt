package com.ixdetec.stocksystem.stok.myas.gson

/**
 * type is the only Int field; amounts here are strings and need parsing.
 */
data class MyasC_V1(
    val DateR: String,
    val ComNm: String,
    val SockA: String,
    val CostA: String,
    val sumCost: String,
    val DSecA: String,
    val type: Int

)
