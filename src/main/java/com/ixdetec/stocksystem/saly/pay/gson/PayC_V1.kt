package com.ixdetec.stocksystem.saly.pay.gson

/**
 * Both fields are var, so they can change after parsing.
 */
data class PayC_V1(var value: String, var DSecB: String)
