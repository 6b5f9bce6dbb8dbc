/*
 * Holds one JSON record decoded by Gson, each property bound to the JSON key in its
 * @SerializedName rather than to its Kotlin name. Most cost values arrive as strings and three as
 * Long numbers. DSecB2List holds nested PrceB_V4 records, which Gson decodes by the same key
 * rules.
 */
package com.ixdetec.stocksystem.stok.prce.gson

import com.google.gson.annotations.SerializedName

/**
 * Changing a key string or a property type changes which JSON decodes, since Gson reads CostH,
 * CostJ and CostL as integers.
 */
data class PrceB_V3(
    @SerializedName("ComNm") val comNm: String,
    @SerializedName("DSecA") val dSecA: Int,
    @SerializedName("DSecB") val dSecB: Int,
    @SerializedName("CostA") val costA: String,
    @SerializedName("CostB") val costB: String,
    @SerializedName("CostC") val costC: String,
    @SerializedName("CostD") val costD: String,
    @SerializedName("CostE") val costE: String,
    @SerializedName("CostF") val costF: String,
    @SerializedName("CostG") val costG: String,
    @SerializedName("CostH") val costH: Long,
    @SerializedName("CostI") val costI: String,
    @SerializedName("CostJ") val costJ: Long,
    @SerializedName("CostK") val costK: String,
    @SerializedName("CostL") val costL: Long,
    @SerializedName("CostM") val costM: String,
    @SerializedName("CostN") val costN: String,
    @SerializedName("FileNm") val fileNm: String,
    @SerializedName("DateR") val dateR: String,
    @SerializedName("DescB2ComNmList") val descB2ComNmList: ArrayList<String>,
    @SerializedName("DSecB2List") val dSecB2List: ArrayList<PrceB_V4>
)
