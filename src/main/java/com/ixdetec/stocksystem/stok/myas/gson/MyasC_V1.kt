/*
 * Mixes annotated fields with sumCost and type, which Gson reads under their own names; type is
 * the only Int.
 */
package com.ixdetec.stocksystem.stok.myas.gson

import com.google.gson.annotations.SerializedName

data class MyasC_V1(
    @SerializedName("DateR") val dateR: String,
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("SockA") val sockA: String,
    @SerializedName("CostA") val costA: String,
    val sumCost: String,
    @SerializedName("DSecA") val dSecA: String,
    val type: Int

)
