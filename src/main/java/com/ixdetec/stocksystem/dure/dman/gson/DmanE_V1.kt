/*
 * Immutable record of eight fields that compares and hashes by all of them; DateA stays a String.
 */
package com.ixdetec.stocksystem.dure.dman.gson

data class DmanE_V1 (
    val CeLoan: Int,
    val DateA: String,
    val AmbNm: String,
    val UserNm: String,
    val CeUser: Int,
    val CeCom: Int,
    val PayA: Int,
    val PayB: Int
)
