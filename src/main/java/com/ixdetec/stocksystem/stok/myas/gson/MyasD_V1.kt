/*
 * Gson row of six strings; five use SerializedName for capitalized JSON keys, while sumSockA
 * matches its own name.
 */
package com.ixdetec.stocksystem.stok.myas.gson

import com.google.gson.annotations.SerializedName

data class MyasD_V1(
    @SerializedName("DateR") val dateR: String,
    @SerializedName("ComNm") val comNm: String,
    val sumSockA: String,
    @SerializedName("CostA") val costA: String,
    @SerializedName("TotlCostA") val totlCostA: String,
    @SerializedName("PerCostA") val perCostA: String,
)
