/*
 * Gson maps the keys Seq, DateA, PayA and PayB to these lowercase properties; CeTrde keeps its own
 * name.
 */
package com.ixdetec.stocksystem.dure.dman.gson

import com.google.gson.annotations.SerializedName

data class DmanC2_V1 (
    @SerializedName("Seq") val seq: Int,
    val CeTrde: Int,
    @SerializedName("DateA") val dateA: String,
    @SerializedName("PayA") val payA: Int,
    @SerializedName("PayB") val payB: Int
)
