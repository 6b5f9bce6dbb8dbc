package com.ixdetec.stocksystem.stok.orde.gson

/**
 * Like OrdeD_V1, but it adds CeCom and DSecB and drops ComNm and DUseA.
 */
data class OrdeD_V2(
    val CeOrde: String,
    val CeTrde: String,
    val ProcA: String,
    val CeUser: String,
    val CeCom: String,
    val CostA: String,
    val SockA: String,
    val DateR: String,
    val DSecA: String,
    val DSecB: String,
    val itemType: Int?
)
