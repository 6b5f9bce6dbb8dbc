/*
 * Unannotated, so JSON keys must match CostA, CostB and DateR exactly.
 */
package com.ixdetec.stocksystem.stok.myas.gson

data class MyasB_V3(
    val CostA: String,
    val CostB: String,
    val DateR: String

)
