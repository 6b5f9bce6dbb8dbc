package com.ixdetec.stocksystem.stok.prce.gson

/**
 * Same fields as PrceA_V1 plus NoteA; costs here are also text.
 */
internal data class PrceB_V1(
    val Seq: Long, //시퀀스
    val CeCom: String, //회사코드
    val ComNm: String, //회사명
    /*보유상태*/
    val CostA: String,    //전날
    val CostB: String,    //전전날
    val NoteA: String,    //비고
    val DateY: String,  //날짜
)
