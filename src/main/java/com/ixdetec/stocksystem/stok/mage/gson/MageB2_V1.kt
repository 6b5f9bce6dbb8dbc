/*
 * Holds five string fields that Gson reads and writes under the JSON keys named in each
 * annotation.
 */
package com.ixdetec.stocksystem.stok.mage.gson

import com.google.gson.annotations.SerializedName

data class MageB2_V1(
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("UserNm") val userNm: String,
    @SerializedName("DateR") val dateR: String,
    @SerializedName("CostA") val costA: String,
    @SerializedName("SockA") val sockA: String
)
