/*
 * Holds one element of PrceB_V3's DSecB2List, and here CostI is read as an Int.
 */
package com.ixdetec.stocksystem.stok.prce.gson

import com.google.gson.annotations.SerializedName

data class PrceB_V4(
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("DateR") val dateR: String,
    @SerializedName("CostI") val costI: Int
)
