package com.ixdetec.stocksystem.saly.pman.gson

/**
 * All five strings are required and take part in equals, hashCode and copy.
 */
data class PmanB_V1(
    val CeAcnt: String, //계좌번호
    val AcntNm: String, //계좌명
    val DSecA: String, //권한변경내용
    val DSecB: String, //계좌입력/삭제여부
    val SType: String //명령
)
