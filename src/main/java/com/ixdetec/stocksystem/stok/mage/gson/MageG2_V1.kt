package com.ixdetec.stocksystem.stok.mage.gson

/**
 * All four fields are Strings, so totals arrive as text and need parsing.
 */
data class MageG2_V1(
    val ComNm: String,
    val UserNm: String,
    val sumSockA: String,
    val perSockA: String
)
