package com.ixdetec.stocksystem.saly.pman.gson

/**
 * Fields of PmanB_V4 plus DSecA and AcntNm; DSecA is also var.
 */
data class PmanB_V7(
    var DSecA: String, //조회데이터
    var UserNm: String, //사용자명
    var Jumin: String, //주민번호
    var DateA: String, //신청일
    val CeAcnt: String, //계좌번호
    val AcntNm : String, //계좌명
    val iComA: String, //위임사코드
    var DateR: String //수신일
)
