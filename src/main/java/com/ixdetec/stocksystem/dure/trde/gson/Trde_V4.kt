package com.ixdetec.stocksystem.dure.trde.gson

/**
 * Absent numeric keys parse as 0, indistinguishable from a real zero.
 */
data class Trde_V4(
    val Seq: Int,
    val CeLoan: Int,
    val ProcA: Int,
    val PayA: Int,
    val PayB: Int,
    val DSecA: Int,
    val DateA: String,
    val DateR: String
)
