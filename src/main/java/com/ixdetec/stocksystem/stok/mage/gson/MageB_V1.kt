/*
 * Carries the same five Gson-mapped string fields as MageB2_V1, plus a sixth stored under the JSON
 * key CeTrde.
 */
package com.ixdetec.stocksystem.stok.mage.gson

import com.google.gson.annotations.SerializedName

data class MageB_V1(
        @SerializedName("ComNm") val comNm: String,
        @SerializedName("UserNm") val userNm: String,
        @SerializedName("DateR") val dateR: String,
        @SerializedName("CostA") val costA: String,
        @SerializedName("SockA") val sockA: String,
        @SerializedName("CeTrde") val ceTrde: String
)
