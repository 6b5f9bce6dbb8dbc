/*
 * Pairs two string values in an immutable, comparable data class.
 */
package com.ixdetec.stocksystem.stok.mage.gson

data class MageF_V1(
    val ComNm: String,
    val CeCom: String
)
