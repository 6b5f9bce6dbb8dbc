package com.ixdetec.stocksystem.dure.trde.gson

import com.google.gson.annotations.SerializedName

/**
 * Seq : 검색등급
 * Title : 종목명
 * ContA : 가격
 * ContB : 전일대비
 * ContC : 거래량
 * */

data class TrdeD4_B2_V1 (
    val Seq: Int,
    @SerializedName("Title") val title: String,
    @SerializedName("ContA") val contA: String,
    @SerializedName("ContB") val contB: String,
    @SerializedName("ContC") val contC: String
)
