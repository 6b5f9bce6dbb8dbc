/*
 * Record of nine fields with no @SerializedName, so JSON keys must match these property names
 * exactly, including case.
 */
package com.ixdetec.stocksystem.saly.pay.gson

data class PayC_V2(
    var UserNm: String,
    val CeAcnt: String,
    val AcntNm: String,
    var iComA: String,
    val DSecA: String,
    val DSecB: String,
    var DateB: String,
    var DateR: String,
    var SType: String = ""
)
