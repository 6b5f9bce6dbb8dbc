package com.ixdetec.stocksystem.stok.prce.gson

/**
 * Closing prices are held as text, so callers must parse them before comparing.
 */
internal data class PrceA_V1(
    val Seq: Long, //시퀀스
    val CeCom: String, //회사코드
    val ComNm: String, //회사명
    /*종가*/
    val CostA: String,    //전날
    val CostB: String,    //전전날
    val DateY: String,
)
