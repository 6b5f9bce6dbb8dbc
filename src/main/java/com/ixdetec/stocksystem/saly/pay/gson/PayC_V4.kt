/*
 * Wraps a single mutable DateB field, whose JSON key is also "DateB".
 */
package com.ixdetec.stocksystem.saly.pay.gson

data class PayC_V4(var DateB: String)
