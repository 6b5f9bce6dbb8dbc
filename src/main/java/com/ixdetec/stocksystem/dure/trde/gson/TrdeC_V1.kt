package com.ixdetec.stocksystem.dure.trde.gson

/**
 * CeTrde : 종목코드
 * PrceA : 매수단가
 * PrceB : 매도단가
 *
 * RateA : 수익률
 * DateA : 매수일
 * DateB : 매도일
 * DSecA : 보유일
 *
 * isFolding : 상세 목록 펴짐여부, API에서 오는 정보가 아님, 클라이언트에서 사용
 * */

data class TrdeC_V1 (
    val CeTrde: Int,
    val PrceA: Int,
    val PrceB: Int,
    val RateA: Float,
    val DateA: String,
    val DateB: String,
    val DSecA: Int,
    var isFolding: Boolean = false
)
