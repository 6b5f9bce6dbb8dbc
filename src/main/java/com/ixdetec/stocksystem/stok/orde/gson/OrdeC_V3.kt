/*
 * Wraps one string; without @SerializedName, the JSON key must be exactly DUseA.
 */
package com.ixdetec.stocksystem.stok.orde.gson

data class OrdeC_V3(
    val DUseA: String
)
