/*
 * With no @SerializedName, Gson matches the JSON key DOpen exactly to the field name.
 */
package com.ixdetec.stocksystem.stok.prce.gson

data class PrceB_V5(
    val DOpen: Int
)
