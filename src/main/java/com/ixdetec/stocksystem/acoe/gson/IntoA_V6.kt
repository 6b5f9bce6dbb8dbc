/*
 * Wraps a single mutable, non-null string; equality and copy follow that one field.
 */
package com.ixdetec.stocksystem.acoe.gson

data class IntoA_V6(
    var TextA: String
)
