/*
 * Gson record pairing the DSecA key with DSecNm, read under its own name.
 */
package com.ixdetec.stocksystem.stok.mage.gson

import com.google.gson.annotations.SerializedName

data class MageC_V4(
    @SerializedName("DSecA") val dSecA: String,
    val DSecNm: String
)
