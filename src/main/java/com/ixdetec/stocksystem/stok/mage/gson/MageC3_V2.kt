/*
 * Wraps a single string that Gson maps to the JSON key CeTrde, which is the unannotated property
 * name.
 */
package com.ixdetec.stocksystem.stok.mage.gson

data class MageC3_V2(
        val CeTrde: String
)
