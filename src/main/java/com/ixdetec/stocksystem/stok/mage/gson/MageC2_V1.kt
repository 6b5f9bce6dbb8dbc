/*
 * With no annotations, Gson matches JSON keys to the property names as written, and DSecA must be
 * numeric.
 */
package com.ixdetec.stocksystem.stok.mage.gson

data class MageC2_V1(
        val DSecA: Int,
        val DSecNm: String
)
