/*
 * Gson maps JSON keys ComNm and UserNm onto lowercase-first properties; the others keep their
 * names.
 */
package com.ixdetec.stocksystem.stok.mage.gson

import com.google.gson.annotations.SerializedName

data class MageG2_V1(
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("UserNm") val userNm: String,
    val sumSockA: String,
    val perSockA: String
)
