/*
 * Models a seven-string JSON record, each property bound to its capitalized JSON key by
 * @SerializedName.
 */
package com.ixdetec.stocksystem.stok.orde.gson

import com.google.gson.annotations.SerializedName

/**
 * Every field is a String, so Gson hands over even numeric JSON values as text.
 */
data class OrdeC_V1(
    @SerializedName("CeTrde") val ceTrde: String,
    @SerializedName("CeCom") val ceCom: String,
    @SerializedName("DateR") val dateR: String,
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("SockA") val sockA: String,
    @SerializedName("SockB") val sockB: String,
    @SerializedName("CostA") val costA: String
)
