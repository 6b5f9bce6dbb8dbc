/*
 * Holds one record decoded by Gson. Annotated properties read the capitalised JSON keys, while
 * CeOrde, sumCost and type are matched by their own names, and type is read as a number.
 */
package com.ixdetec.stocksystem.stok.mage.gson

import com.google.gson.annotations.SerializedName

data class MageC_V3(
    @SerializedName("DateR") val dateR: String,
    val CeOrde: String,
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("UserNm") val userNm: String,
    @SerializedName("SockA") val sockA: String,
    @SerializedName("CostA") val costA: String,
    val sumCost: String,
    @SerializedName("DSecA") val dSecA: String,
    val type: Int
)
