/*
 * Models an eleven-field JSON record: ten strings bound to capitalized keys by @SerializedName,
 * plus a nullable itemType.
 */
package com.ixdetec.stocksystem.stok.orde.gson

import com.google.gson.annotations.SerializedName

data class OrdeD_V1(
    @SerializedName("CeOrde") val ceOrde: String,
    @SerializedName("CeTrde") val ceTrde: String,
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("CeUser") val ceUser: String,
    @SerializedName("SockA") val sockA: String,
    @SerializedName("CostA") val costA: String,
    @SerializedName("DSecA") val dSecA: String,
    @SerializedName("DateR") val dateR: String,
    @SerializedName("ProcA") val procA: String,
    @SerializedName("DUseA") val dUseA: String,
    val itemType: Int?
)
