package com.ixdetec.stocksystem.stok.mage.gson

/**
 * All fields are non-null Strings, so numeric values must be parsed before arithmetic.
 */
data class MageG_V1(
    val ComNm: String,
    val CeCom: String,
    val sumSockA: String
)
