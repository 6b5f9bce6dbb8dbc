/*
 * Wraps one string; without @SerializedName, the JSON key must be exactly DSusA.
 */
package com.ixdetec.stocksystem.stok.orde.gson

data class OrdeC_V2(
    val DSusA: String
)
