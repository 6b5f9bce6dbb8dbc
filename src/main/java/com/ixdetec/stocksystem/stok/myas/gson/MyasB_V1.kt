/*
 * Gson model whose SerializedName annotations map capitalized JSON keys such as CeCom and PeCostE
 * onto lower camel-case properties; every field, amounts included, is declared String.
 */
package com.ixdetec.stocksystem.stok.myas.gson

import com.google.gson.annotations.SerializedName

data class MyasB_V1(
    @SerializedName("CeCom") val ceCom: String,
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("CostA") val costA: String,
    @SerializedName("CostB") val costB: String,
    @SerializedName("CostC") val costC: String,
    @SerializedName("CostD") val costD: String,
    @SerializedName("CostE") val costE: String,
    @SerializedName("PeCostE") val peCostE: String,
    @SerializedName("SockA") val sockA: String

)
