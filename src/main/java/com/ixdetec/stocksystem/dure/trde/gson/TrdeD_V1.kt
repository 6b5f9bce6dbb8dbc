package com.ixdetec.stocksystem.dure.trde.gson

import com.google.gson.annotations.SerializedName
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
    @SerializedName("CeLoan") val ceLoan: Int,
    @SerializedName("CeCom") val ceCom: Int,
    @SerializedName("AmbNm") val ambNm: String,
    @SerializedName("CeUser") val ceUser: Int,
    @SerializedName("UserNm") val userNm: String,

    @SerializedName("ProcA") val procA: Int,
    @SerializedName("PrceA") val prceA: Int,
    @SerializedName("PrceB") val prceB: Int,
    @SerializedName("RateA") val rateA: Float,
    @SerializedName("NoteA") val noteA: String,
    @SerializedName("NoteB") val noteB: String,
    @SerializedName("NoteC") val noteC: String,

    @SerializedName("DateA") val dateA: String,
    @SerializedName("DateB") val dateB: String,
    @SerializedName("DateR") val dateR: String,

    var detailData: ArrayList<TrdeD2_V1>,
    var isFolding: Boolean = false
)
