/*
 * Gson record of seventeen fields with no @SerializedName, so each capitalized property name must
 * equal its JSON key exactly. Dates are kept as unparsed strings.
 */
package com.ixdetec.stocksystem.dure.dman.gson

data class DmanD_V3 (
    val Seq:Int,
    val CeUser:Int,
    val DateR:String,
    val AmbNm:String,
    val UserNm:String,
    val DSecANm:String,
    val DSecA:Int,
    val PrceA:Int,
    val PayA:Int,
    val PayB:Int,
    val RateA:Float,
    val NoteA:String,
    val NoteB:String,
    val NoteC:String,
    val DateA:String,
    val DateB:String,
    val CeLPod:Int
)
