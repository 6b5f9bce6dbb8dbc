package com.ixdetec.stocksystem.stok.prce.gson

/**
 * CostH, CostJ and CostL are Long while the other Cost fields are String; equals compares both
 * lists element by element.
 */
data class PrceB_V3(
    val ComNm: String,
    val DSecA: Int,
    val DSecB: Int,
    val CostA: String,
    val CostB: String,
    val CostC: String,
    val CostD: String,
    val CostE: String,
    val CostF: String,
    val CostG: String,
    val CostH: Long,
    val CostI: String,
    val CostJ: Long,
    val CostK: String,
    val CostL: Long,
    val CostM: String,
    val CostN: String,
    val FileNm: String,
    val DateR: String,
    val DescB2ComNmList: ArrayList<String>,
    val DSecB2List: ArrayList<PrceB_V4>
)
