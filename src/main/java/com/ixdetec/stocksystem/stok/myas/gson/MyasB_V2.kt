/*
 * Unannotated, so Gson reads JSON keys CostA through CostD by exact name.
 */
package com.ixdetec.stocksystem.stok.myas.gson

data class MyasB_V2(
    val CostA: String,
    val CostB: String,
    val CostC: String,
    val CostD: String

)
