package com.ixdetec.stocksystem.stok.orde.gson

/**
 * Only itemType is nullable, so it can be absent without a value.
 */
data class OrdeD_V1(
    val CeOrde: String,
    val CeTrde: String,
    val ComNm: String,
    val CeUser: String,
    val SockA: String,
    val CostA: String,
    val DSecA: String,
    val DateR: String,
    val ProcA: String,
    val DUseA: String,
    val itemType: Int?
)
