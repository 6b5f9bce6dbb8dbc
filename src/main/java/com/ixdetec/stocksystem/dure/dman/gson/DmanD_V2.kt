/*
 * Gson maps the JSON key ProcA to a String here, and a numeric value in that key is read as text.
 */
package com.ixdetec.stocksystem.dure.dman.gson

import com.google.gson.annotations.SerializedName

data class DmanD_V2 (
    @SerializedName("ProcA") val procA:String
)
