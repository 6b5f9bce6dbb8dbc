/*
 * Single-field model read from a JSON key named exactly DUseA.
 */
package com.ixdetec.stocksystem.stok.myas.gson

data class MyasB_V4(
    val DUseA: String

)
