package com.ixdetec.stocksystem.saly.pay.gson

/**
 * Property names must match the JSON keys exactly, so renaming one breaks mapping.
 */
data class PayB_V1(
    val CeAcnt: String,
    val AcntNm: String,
    val iComA: String,
    val DateR: String,
    val DSecA: String
)
