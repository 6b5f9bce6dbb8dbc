/*
 * Holds one list row, and data class equality covers all seven fields for diffing.
 */
package com.ixdetec.stocksystem.dure.proc.gson

data class ProcA_V1 (
    val Seq: Int,
    val PrceA: Int,
    val RateA: Float,
    val DateA: String,
    val DateB: String,
    val ProcA: Int,
    val DSecA: Int
)
