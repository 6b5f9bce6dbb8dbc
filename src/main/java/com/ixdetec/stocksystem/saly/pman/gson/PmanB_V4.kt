package com.ixdetec.stocksystem.saly.pman.gson

/**
 * Name, resident number and dates are var; account and company code stay fixed.
 */
data class PmanB_V4(
    var UserNm: String, //사용자명
    var Jumin: String, //주민번호
    var DateA: String, //신청일
    val CeAcnt: String, //계좌번호
    val iComA: String, //위임사코드
    var DateR: String //수신일
)
