package com.ixdetec.stocksystem.saly.pman.gson

/**
 * X and Y default to 0 when built in Kotlin without coordinates.
 */
data class PmanB_V3(
    val CeAcnt: String, //계좌번호
    val Value: String, //조회결과
    val X: Int=0, //스크린좌표X
    val Y: Int=0 //스크린좌표Y
)
