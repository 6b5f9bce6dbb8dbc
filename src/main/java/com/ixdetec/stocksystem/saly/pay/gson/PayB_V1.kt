package com.ixdetec.stocksystem.saly.pay.gson

import com.google.gson.annotations.SerializedName

/**
 * Property names (or their @SerializedName) must match the JSON keys exactly.
 */
data class PayB_V1(
    @SerializedName("CeAcnt") val ceAcnt: String,
    @SerializedName("AcntNm") val acntNm: String,
    val iComA: String,
    val DateR: String,
    @SerializedName("DSecA") val dSecA: String
)
