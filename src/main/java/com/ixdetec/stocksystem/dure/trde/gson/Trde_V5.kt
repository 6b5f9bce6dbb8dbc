/*
 * Gson fills CodeA and ContA from JSON keys with identical names.
 */
package com.ixdetec.stocksystem.dure.trde.gson

data class Trde_V5 (
    val CodeA: Int,
    val ContA: Float
)
