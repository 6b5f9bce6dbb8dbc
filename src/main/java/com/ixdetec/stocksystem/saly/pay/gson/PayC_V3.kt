/*
 * Holds mutable DateR, DateB and DSecA fields, whose keys match the property names exactly.
 */
package com.ixdetec.stocksystem.saly.pay.gson

data class PayC_V3(var DateR: String, var DateB: String, var DSecA: String)
