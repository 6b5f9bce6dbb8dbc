/*
 * Holds three strings whose property names serve directly as Gson's JSON keys, since none is
 * annotated.
 */
package com.ixdetec.stocksystem.stok.mage.gson

data class MageC_V2(
        val ComNm: String,
        val AmbNm: String,
        val CeCom: String
)
