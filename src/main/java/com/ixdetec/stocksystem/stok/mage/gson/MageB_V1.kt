package com.ixdetec.stocksystem.stok.mage.gson

/**
 * Same fields as MageB2_V1 plus CeTrde; shared names must stay identical to their JSON keys.
 */
data class MageB_V1(
        val ComNm: String,
        val UserNm: String,
        val DateR: String,
        val CostA: String,
        val SockA: String,
        val CeTrde: String
)
