/*
 * Gson fills these two string fields from JSON keys DateR and SalaryA.
 */
package com.ixdetec.stocksystem.saly.anual.gson

import com.google.gson.annotations.SerializedName

data class AnualB_V1(
        @SerializedName("DateR") var dateR: String,
        @SerializedName("SalaryA") var salaryA: String
)
