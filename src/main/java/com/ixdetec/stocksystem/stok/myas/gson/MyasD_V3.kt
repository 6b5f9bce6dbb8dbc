/*
 * Holds one string, DateR, which Gson matches by that exact name.
 */
package com.ixdetec.stocksystem.stok.myas.gson

data class MyasD_V3(
    val DateR: String,
)
