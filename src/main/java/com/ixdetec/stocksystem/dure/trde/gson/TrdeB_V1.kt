/*
 * Gson model for one trade record. Each property is read from the JSON key given in its
 * SerializedName, covering store, product, counterparty, amounts, quantities, notes and dates.
 */
package com.ixdetec.stocksystem.dure.trde.gson

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class TrdeB_V1(

    @SerializedName("CeSeq") val ceSeq: Int, //거래상세시퀀스
    @SerializedName("CeCom") val ceCom: Int, //매장코드
    @SerializedName("AmbNm") val ambNm: String, //상품명
    @SerializedName("CeUser") val ceUser: Int, //거래상대시퀀스
    @SerializedName("UserNm") val userNm: String, // 거래상대이름

    @SerializedName("ProcA") val procA: Int, // 입출고 선택
    @SerializedName("PrceA") val prceA: Int, //금액
    @SerializedName("PrceB") val prceB: Int, //수량단가
    @SerializedName("RateA") val rateA: Float, //수량
    @SerializedName("RateB") val rateB: Float, // 수량
    @SerializedName("NoteA") val noteA: String,
    @SerializedName("NoteB") val noteB: String,
    @SerializedName("NoteC") val noteC: String,
    @SerializedName("DateA") val dateA: String,
    @SerializedName("DateB") val dateB: String,
    @SerializedName("DateR") val dateR: String,

    @SerializedName("DSecA") val dSecA: Int, //매장 고유번호
    var detailData : ArrayList<TrdeD2_V1> = ArrayList(),
)
