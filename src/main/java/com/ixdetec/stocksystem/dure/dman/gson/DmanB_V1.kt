/*
 * Gson fills each property from the JSON key of the same name.
 */
package com.ixdetec.stocksystem.dure.dman.gson

data class DmanB_V1 (
    val CeTrde:Int,
    val AmbNm:String,
    val UserNm:String,
    val PrceA:Int,
    val RateA:Float,
    val DateA:String,
    val DateB:String,
    val ProcA:Int
)
