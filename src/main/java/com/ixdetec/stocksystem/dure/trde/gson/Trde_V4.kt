/*
 * Holds one Gson-decoded JSON record of six integers and two unparsed date strings, with each
 * property bound to its capitalized key through @SerializedName.
 */
package com.ixdetec.stocksystem.dure.trde.gson

import com.google.gson.annotations.SerializedName

data class Trde_V4(
    @SerializedName("Seq") val seq: Int,
    @SerializedName("CeLoan") val ceLoan: Int,
    @SerializedName("ProcA") val procA: Int,
    @SerializedName("PayA") val payA: Int,
    @SerializedName("PayB") val payB: Int,
    @SerializedName("DSecA") val dSecA: Int,
    @SerializedName("DateA") val dateA: String,
    @SerializedName("DateR") val dateR: String
)
