package com.ixdetec.stocksystem.stok.mage.gson

/**
 * Property names must match the JSON keys exactly, case included; a renamed property is left unset
 * rather than rejected.
 */
data class MageB2_V1(
    val ComNm: String,
    val UserNm: String,
    val DateR: String,
    val CostA: String,
    val SockA: String
)
