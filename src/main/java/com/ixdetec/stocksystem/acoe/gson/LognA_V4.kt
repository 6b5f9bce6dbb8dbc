/*
 * Carries one mutable integer, ScenA, with generated equality, copy and toString.
 */
package com.ixdetec.stocksystem.acoe.gson

data class LognA_V4(
    var ScenA: Int
)
