/*
 * Gson record without @SerializedName, so each capitalized property name is itself the JSON key
 * and renaming one breaks the mapping.
 */
package com.ixdetec.stocksystem.dure.dman.gson

data class DmanD_V1 (
    val CeTrde:Int,
    val ProcA:Int,
    val DSecA:Int,
    val AmbNm:String,
    val UserNm:String,
    val PrceA:Int,
    val RateA:Float,
    val DateA:String,
    val DateB:String
)
