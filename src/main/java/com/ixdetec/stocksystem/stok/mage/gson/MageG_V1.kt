/*
 * Gson fills this from JSON, mapping keys ComNm and CeCom onto lowercase-first properties.
 */
package com.ixdetec.stocksystem.stok.mage.gson

import com.google.gson.annotations.SerializedName

data class MageG_V1(
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("CeCom") val ceCom: String,
    val sumSockA: String
)
