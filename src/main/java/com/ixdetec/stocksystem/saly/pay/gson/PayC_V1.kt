/*
 * Pairs a value with DSecB, read from the JSON key "DSecB".
 */
package com.ixdetec.stocksystem.saly.pay.gson

import com.google.gson.annotations.SerializedName

data class PayC_V1(var value: String, @SerializedName("DSecB") var dSecB: String)
