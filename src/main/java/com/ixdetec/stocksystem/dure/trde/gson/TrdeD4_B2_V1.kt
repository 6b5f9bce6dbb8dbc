package com.ixdetec.stocksystem.dure.trde.gson

/**
 * Seq : 검색등급
 * Title : 종목명
 * ContA : 가격
 * ContB : 전일대비
 * ContC : 거래량
 * */

data class TrdeD4_B2_V1 (
    val Seq: Int,
    val Title: String,
    val ContA: String,
    val ContB: String,
    val ContC: String
)
