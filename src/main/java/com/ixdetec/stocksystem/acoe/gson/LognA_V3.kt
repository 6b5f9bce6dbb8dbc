/*
 * Carries one mutable integer, DSecA, and equality and hashing depend on it alone.
 */
package com.ixdetec.stocksystem.acoe.gson

data class LognA_V3(
    var DSecA: Int
)
