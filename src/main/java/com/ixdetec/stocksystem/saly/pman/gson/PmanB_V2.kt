package com.ixdetec.stocksystem.saly.pman.gson

/**
 * Screen coordinates X and Y have no defaults and must always be passed.
 */
data class PmanB_V2(
    val CeAcnt: String, //계좌번호
    val AcntNm: String, //계좌명
    val X: Int, //스크린좌표X
    val Y: Int //스크린좌표Y
)
