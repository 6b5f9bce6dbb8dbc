package com.ixdetec.stocksystem.dure.trde.gson

/**
 * Gson bypasses this constructor, so absent String keys arrive as null despite non-null types.
 */
data class Trde_V3(
    val CeLoan: Int,
    val CeLPod: Int,
    val CeCom: Int,
    val AmbNm: String,
    val CeUser: Int,
    val UserNm: String,
    val ProcA: Int,
    val PrceA: Int,
    val RateA: Float,
    val NoteA: String,
    val NoteB: String,
    val NoteC: String,
    val DateA: String,
    val DateB: String,
    val DateR: String
)
