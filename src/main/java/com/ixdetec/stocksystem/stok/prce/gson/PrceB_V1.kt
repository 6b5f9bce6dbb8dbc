/*
 * Same shape as PrceA_V1 plus a NoteA remark, filled from JSON by Gson through each SerializedName
 * key.
 */
package com.ixdetec.stocksystem.stok.prce.gson

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its non-null field null, since Gson can build the object
 * without calling the constructor.
 */
data class PrceB_V1(
    @SerializedName("Seq") val seq: Long, //시퀀스
    @SerializedName("CeCom") val ceCom: String, //회사코드
    @SerializedName("ComNm") val comNm: String, //회사명
    /*보유상태*/
    @SerializedName("CostA") val costA: String,    //전날
    @SerializedName("CostB") val costB: String,    //전전날
    @SerializedName("NoteA") val noteA: String,    //비고
    @SerializedName("DateY") val dateY: String,  //날짜
)
