package com.ixdetec.stocksystem.stok.mage.gson

/**
 * Dates and costs are plain strings; string order need not match date or numeric order.
 */
data class MageE_V1(
    val CeCom: String,
    val CeDive: String,
    val CePrce: String,
    val ComNm: String,
    val CostA: String,
    val CostB: String,
    val DateR: String,
    val DateB: String,
    val DateY: String
)
