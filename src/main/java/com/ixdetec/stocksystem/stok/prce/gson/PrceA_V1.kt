/*
 * Gson fills this record from JSON through each SerializedName key; the prices and date stay
 * strings, so no numeric check happens while reading.
 */
package com.ixdetec.stocksystem.stok.prce.gson

import com.google.gson.annotations.SerializedName

data class PrceA_V1(
    @SerializedName("Seq") val seq: Long, //시퀀스
    @SerializedName("CeCom") val ceCom: String, //회사코드
    @SerializedName("ComNm") val comNm: String, //회사명
    /*종가*/
    @SerializedName("CostA") val costA: String,    //전날
    @SerializedName("CostB") val costB: String,    //전전날
    @SerializedName("DateY") val dateY: String,
)
