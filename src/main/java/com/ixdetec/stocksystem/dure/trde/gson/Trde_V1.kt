package com.ixdetec.stocksystem.dure.trde.gson

/**
 * FileNm alone is var, so it can be reassigned after parsing.
 */
data class Trde_V1(
    val CeDest: Int,
    val CeCom: Int,
    val AmbNm: String,
    val CeUser: Int,
    val UserNm: String,
    val ProcA: Int,
    val PrceA: Int,
    val RateA: Float,
    val RateB: Float,
    var FileNm: String,
    val DateA: String,
    val DateB: String,
    val DateR: String
)
