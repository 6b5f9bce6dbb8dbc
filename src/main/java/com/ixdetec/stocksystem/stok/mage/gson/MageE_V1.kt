/*
 * Gson record for one entry in which every property except CeDive gets a lowercase Kotlin name
 * through SerializedName. CeDive keeps its JSON key as its name, and all dates and prices stay
 * strings.
 */
package com.ixdetec.stocksystem.stok.mage.gson

import com.google.gson.annotations.SerializedName

data class MageE_V1(
    @SerializedName("CeCom") val ceCom: String,
    val CeDive: String,
    @SerializedName("CePrce") val cePrce: String,
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("CostA") val costA: String,
    @SerializedName("CostB") val costB: String,
    @SerializedName("DateR") val dateR: String,
    @SerializedName("DateB") val dateB: String,
    @SerializedName("DateY") val dateY: String
)
