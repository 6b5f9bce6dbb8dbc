/*
 * Holds one JSON record decoded by Gson, with each @SerializedName binding a capitalized JSON key
 * to a camelCase property; the three dates stay as raw, unparsed strings.
 */
package com.ixdetec.stocksystem.dure.trde.gson

import com.google.gson.annotations.SerializedName

data class Trde_V1(
    @SerializedName("CeDest") val ceDest: Int,
    @SerializedName("CeCom") val ceCom: Int,
    @SerializedName("AmbNm") val ambNm: String,
    @SerializedName("CeUser") val ceUser: Int,
    @SerializedName("UserNm") val userNm: String,
    @SerializedName("ProcA") val procA: Int,
    @SerializedName("PrceA") val prceA: Int,
    @SerializedName("RateA") val rateA: Float,
    @SerializedName("RateB") val rateB: Float,
    @SerializedName("FileNm") var fileNm: String,
    @SerializedName("DateA") val dateA: String,
    @SerializedName("DateB") val dateB: String,
    @SerializedName("DateR") val dateR: String
)
