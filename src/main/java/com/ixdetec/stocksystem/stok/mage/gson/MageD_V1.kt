/*
 * Gson record with no annotations, so JSON keys must match ComNm and CeCom exactly.
 */
package com.ixdetec.stocksystem.stok.mage.gson

data class MageD_V1(
    val ComNm: String,
    val CeCom: String
)
