package com.ixdetec.stocksystem.dure.trde.gson

import java.util.ArrayList

/**
 * CeLoan : 대출코드
 * CeCom : 증권사코드
 * AmbNm : 증권사명
 * CeUser : 회원코드
 * UserNm : 회원이름
 *
 * ProcA : 상태
 * PrceA : 투자금
 * PrceB : 종합 수수료+세금
 * RateA : 상환율
 * NoteA : 이자율(3.5%), 위약금(3.5%), 과도금(3.5%)
 * NoteB : 예수금
 * NoteC : 보유증권
 *
 * DateA : 적용일자
 * DateB : 평가적용
 * DateR : 등록일자
 *
 * detailData : 상세 정보 저장 영역
 * isFolding : 상세 목록 펴짐여부
 * */

data class TrdeD_V1 (
    val CeLoan: Int,
    val CeCom: Int,
    val AmbNm: String,
    val CeUser: Int,
    val UserNm: String,

    val ProcA: Int,
    val PrceA: Int,
    val PrceB: Int,
    val RateA: Float,
    val NoteA: String,
    val NoteB: String,
    val NoteC: String,

    val DateA: String,
    val DateB: String,
    val DateR: String,

    var detailData: ArrayList<TrdeD2_V1>,
    var isFolding: Boolean = false
)
