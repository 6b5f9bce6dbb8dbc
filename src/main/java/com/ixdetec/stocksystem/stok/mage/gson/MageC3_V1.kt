/*
 * Holds five Gson-mapped string fields declared with var, so callers can reassign them after
 * construction or parsing.
 */
package com.ixdetec.stocksystem.stok.mage.gson

import com.google.gson.annotations.SerializedName

data class MageC3_V1(
        @SerializedName("UserNm") var userNm: String,
        @SerializedName("CeUser") var ceUser: String,
        @SerializedName("SockA") var sockA: String,
        @SerializedName("CostA") var costA: String,
        @SerializedName("DSecA") var dSecA: String
)
