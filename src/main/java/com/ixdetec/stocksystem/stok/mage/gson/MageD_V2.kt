/*
 * Gson record of ten string fields, CostA through CostJ, plus FileNm, each read from a JSON key
 * spelled exactly like the property.
 */
package com.ixdetec.stocksystem.stok.mage.gson

data class MageD_V2(
    val CostA: String,
    val CostB: String,
    val CostC: String,
    val CostD: String,
    val CostE: String,
    val CostF: String,
    val CostG: String,
    val CostH: String,
    val CostI: String,
    val CostJ: String,
    val FileNm: String
)
