package com.ixdetec.stocksystem.dure.dman.gson

/**
 * Dates stay raw strings, so no format is checked when an instance is built.
 */
data class DmanC_V1 (
    val CeLoan:Int,
    val CeLPod:Int,
    val CeCom:Int,
    val AmbNm:String,
    val CeUser:Int,
    val UserNm:String,
    val ProcA:Int,
    val PrceA:Int,
    val PrceB:Int,
    val RateA:Float,
    val NoteA:String,
    val NoteB:String,
    val NoteC:String,
    val DateA:String,
    val DateB:String,
    val DateR:String
)
