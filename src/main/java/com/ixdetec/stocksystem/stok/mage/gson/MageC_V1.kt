/*
 * Pairs two string fields that Gson maps to the JSON keys CeUser and UserNm.
 */
package com.ixdetec.stocksystem.stok.mage.gson

import com.google.gson.annotations.SerializedName

data class MageC_V1(
        @SerializedName("CeUser") val ceUser: String,
        @SerializedName("UserNm") val userNm: String
)
