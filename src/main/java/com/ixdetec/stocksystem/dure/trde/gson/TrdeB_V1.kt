package com.ixdetec.stocksystem.dure.trde.gson

import java.util.ArrayList

/**
 * One trade row; detailData is mutable so its detail rows can be attached after the row is
 * created.
 */
data class TrdeB_V1(

    val CeSeq: Int, //거래상세시퀀스
    val CeCom: Int, //매장코드
    val AmbNm: String, //상품명
    val CeUser: Int, //거래상대시퀀스
    val UserNm: String, // 거래상대이름

    val ProcA: Int, // 입출고 선택
    val PrceA: Int, //금액
    val PrceB: Int, //수량단가
    val RateA: Float, //수량
    val RateB: Float, // 수량
    val NoteA: String,
    val NoteB: String,
    val NoteC: String,
    val DateA: String,
    val DateB: String,
    val DateR: String,

    val DSecA: Int, //매장 고유번호
    var detailData : ArrayList<TrdeD2_V1> = ArrayList(),
)
