package com.ixdetec.stocksystem.stok.mage.gson

/**
 * Gson can leave these non-null Strings null when a key is absent from the JSON.
 */
data class MageC_V1(
        val CeUser: String,
        val UserNm: String
)
