package com.ixdetec.stocksystem.saly.anual.gson

/**
 * Both fields stay strings; nothing here parses or checks them.
 */
data class AnualB_V1(
        var DateR: String,
        var SalaryA: String
)
