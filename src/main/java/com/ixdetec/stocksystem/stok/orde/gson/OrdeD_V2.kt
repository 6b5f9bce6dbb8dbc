/*
 * Models an eleven-field JSON record: ten strings bound to capitalized keys, including DSecB, plus
 * an unannotated itemType.
 */
package com.ixdetec.stocksystem.stok.orde.gson

import com.google.gson.annotations.SerializedName

data class OrdeD_V2(
    @SerializedName("CeOrde") val ceOrde: String,
    @SerializedName("CeTrde") val ceTrde: String,
    @SerializedName("ProcA") val procA: String,
    @SerializedName("CeUser") val ceUser: String,
    @SerializedName("CeCom") val ceCom: String,
    @SerializedName("CostA") val costA: String,
    @SerializedName("SockA") val sockA: String,
    @SerializedName("DateR") val dateR: String,
    @SerializedName("DSecA") val dSecA: String,
    @SerializedName("DSecB") val dSecB: String,
    val itemType: Int?
)
