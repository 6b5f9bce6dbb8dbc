package com.ixdetec.stocksystem.stok.mage.gson

/**
 * Properties are var, so instances can change after creation; DSecA is a String here.
 */
data class MageC3_V1(
        var UserNm: String,
        var CeUser: String,
        var SockA: String,
        var CostA: String,
        var DSecA: String
)
