/*
 * Holds one JSON record for Gson. It maps sixteen capitalized JSON keys to camelCase Kotlin
 * properties through @SerializedName.
 */
package com.ixdetec.stocksystem.dure.dman.gson

import com.google.gson.annotations.SerializedName

data class DmanC_V1 (
    @SerializedName("CeLoan") val ceLoan:Int,
    @SerializedName("CeLPod") val ceLPod:Int,
    @SerializedName("CeCom") val ceCom:Int,
    @SerializedName("AmbNm") val ambNm:String,
    @SerializedName("CeUser") val ceUser:Int,
    @SerializedName("UserNm") val userNm:String,
    @SerializedName("ProcA") val procA:Int,
    @SerializedName("PrceA") val prceA:Int,
    @SerializedName("PrceB") val prceB:Int,
    @SerializedName("RateA") val rateA:Float,
    @SerializedName("NoteA") val noteA:String,
    @SerializedName("NoteB") val noteB:String,
    @SerializedName("NoteC") val noteC:String,
    @SerializedName("DateA") val dateA:String,
    @SerializedName("DateB") val dateB:String,
    @SerializedName("DateR") val dateR:String
)
