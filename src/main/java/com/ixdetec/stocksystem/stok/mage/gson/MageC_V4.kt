package com.ixdetec.stocksystem.stok.mage.gson

/**
 * Gson matches keys to these names case-sensitively; a missing key leaves null despite String.
 */
data class MageC_V4(
    val DSecA: String,
    val DSecNm: String
)
