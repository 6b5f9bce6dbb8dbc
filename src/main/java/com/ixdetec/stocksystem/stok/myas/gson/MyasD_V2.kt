/*
 * Holds one string, ComNm, which Gson matches by that exact name.
 */
package com.ixdetec.stocksystem.stok.myas.gson

data class MyasD_V2(
    val ComNm: String,
)
