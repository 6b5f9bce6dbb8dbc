/*
 * Carries one holding's trade figures read from JSON: prices and amounts as Long, day counts and
 * turnover as Int, and the profit rate as Float, each matched by Gson to its SerializedName key.
 */
package com.ixdetec.stocksystem.stok.prce.gson

import com.google.gson.annotations.SerializedName

/**
 * Gson's Long and Int readers reject fractional or out-of-range values, so a JSON price such as
 * 1500.5 fails the whole parse with JsonSyntaxException.
 */
data class PrceB_V2(
    @SerializedName("ComNm") val comNm: String,    //회사명
    @SerializedName("DSecA") val dSecA: Int,   //보유일
    @SerializedName("DSecB") val dSecB: Int,   //종료일
    @SerializedName("CostA") val costA: Long,  //매수가
    @SerializedName("CostB") val costB: Long,  //현재가
    @SerializedName("CostC") val costC: Long,  //매도가
    @SerializedName("CostD") val costD: Long,  //가액
    @SerializedName("CostE") val costE: Long,  //매수금액
    @SerializedName("CostF") val costF: Long,  //현재금액
    @SerializedName("CostG") val costG: Long,  //매도금액
    @SerializedName("CostH") val costH: Long,  //손익금액
    @SerializedName("CostI") val costI: Float,    //손익률
    @SerializedName("CostJ") val costJ: Int, //회전율
    @SerializedName("FileNm") val fileNm: String,   //파일명
    @SerializedName("DateR") val dateR: String,    //조회날짜
)
