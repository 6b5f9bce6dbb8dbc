/*
 * Holds a single mutable string field, Vers, and nothing else.
 */
package com.ixdetec.stocksystem.acoe.gson

data class IntoA_V1 (
        var Vers : String
)
