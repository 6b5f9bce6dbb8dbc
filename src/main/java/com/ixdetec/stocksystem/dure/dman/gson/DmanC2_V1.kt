package com.ixdetec.stocksystem.dure.dman.gson

/**
 * Equality includes Seq, so rows matching in every other field still compare unequal when Seq
 * differs.
 */
data class DmanC2_V1 (
    val Seq: Int,
    val CeTrde: Int,
    val DateA: String,
    val PayA: Int,
    val PayB: Int
)
