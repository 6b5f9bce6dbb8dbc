package com.ixdetec.stocksystem.dure.trde.gson

import com.google.gson.annotations.SerializedName

/**
 * DateA : 날짜
 * PayA : 입출금
 * PayB : 수익금액
 * ProcA : 상태
 * */

data class TrdeD2_V1 (
    @SerializedName("DateA") val dateA: String,
    @SerializedName("PayA") val payA: Int,
    @SerializedName("PayB") val payB: Int,
    @SerializedName("ProcA") val procA: Int
)
