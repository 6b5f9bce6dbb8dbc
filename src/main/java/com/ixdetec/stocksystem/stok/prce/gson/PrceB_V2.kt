package com.ixdetec.stocksystem.stok.prce.gson

/**
 * Unlike the V1 classes, amounts are numeric Long and day counts Int; CostI alone is fractional.
 */
data class PrceB_V2(
    val ComNm: String,    //회사명
    val DSecA: Int,   //보유일
    val DSecB: Int,   //종료일
    val CostA: Long,  //매수가
    val CostB: Long,  //현재가
    val CostC: Long,  //매도가
    val CostD: Long,  //가액
    val CostE: Long,  //매수금액
    val CostF: Long,  //현재금액
    val CostG: Long,  //매도금액
    val CostH: Long,  //손익금액
    val CostI: Float,    //손익률
    val CostJ: Int, //회전율
    val FileNm: String,   //파일명
    val DateR: String,    //조회날짜
)
