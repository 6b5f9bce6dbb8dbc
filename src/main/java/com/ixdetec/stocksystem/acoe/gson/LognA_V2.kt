/*
 * Holds one mutable string named Https, with no other data or behaviour.
 */
package com.ixdetec.stocksystem.acoe.gson

data class LognA_V2(
    var Https: String
)
