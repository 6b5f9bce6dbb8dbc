/*
 * Immutable record of seventeen read-only fields. As a data class it compares, hashes and copies
 * by all of them, and DateR, DateA and DateB stay plain strings.
 */
package com.ixdetec.stocksystem.dure.dman.gson

data class DmanD_V4 (
    val Seq: Int,
    val CeUser: Int,
    val DateR: String,
    val AmbNm: String,
    val UserNm: String,
    val DSecA: Int,
    val ProcA: Int,
    val PrceA: Int,
    val PayA: Int,
    val PayB: Int,
    val RateA: Float,
    val NoteA: String,
    val NoteB: String,
    val NoteC: String,
    val DateA: String,
    val DateB: String,
    val CeLPod: Int
)
