/*
 * Holds one Gson-decoded JSON record, where annotated properties take their capitalized key and
 * three note strings and three date strings are kept unparsed.
 */
package com.ixdetec.stocksystem.dure.trde.gson

import com.google.gson.annotations.SerializedName

data class Trde_V3(
    @SerializedName("CeLoan") val ceLoan: Int,
    val CeLPod: Int,
    @SerializedName("CeCom") val ceCom: Int,
    @SerializedName("AmbNm") val ambNm: String,
    @SerializedName("CeUser") val ceUser: Int,
    @SerializedName("UserNm") val userNm: String,
    @SerializedName("ProcA") val procA: Int,
    @SerializedName("PrceA") val prceA: Int,
    @SerializedName("RateA") val rateA: Float,
    @SerializedName("NoteA") val noteA: String,
    @SerializedName("NoteB") val noteB: String,
    @SerializedName("NoteC") val noteC: String,
    @SerializedName("DateA") val dateA: String,
    @SerializedName("DateB") val dateB: String,
    @SerializedName("DateR") val dateR: String
)
