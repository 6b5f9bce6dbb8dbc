/*
 * Models a three-string JSON record; @SerializedName binds each property to its capitalized key.
 */
package com.ixdetec.stocksystem.stok.orde.gson

import com.google.gson.annotations.SerializedName

data class OrdeB_V1(
    @SerializedName("CeCom") val ceCom: String,
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("CostA") val costA: String
)
