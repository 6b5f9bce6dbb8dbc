/*
 * Gson record with the same two keys and field order as MageD_V1.
 */
package com.ixdetec.stocksystem.stok.mage.gson

data class MageE_V2(
    val ComNm: String,
    val CeCom: String
)
