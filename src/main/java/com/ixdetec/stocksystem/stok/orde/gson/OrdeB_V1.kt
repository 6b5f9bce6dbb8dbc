package com.ixdetec.stocksystem.stok.orde.gson

/**
 * Property names double as the JSON keys, so renaming one breaks the mapping.
 */
data class OrdeB_V1(
    val CeCom: String,
    val ComNm: String,
    val CostA: String
)
