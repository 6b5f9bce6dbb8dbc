/*
 * Pairs two strings as an immutable value with generated equality and copy.
 */
package com.ixdetec.stocksystem.saly.pman.gson

data class PmanB_V5(
    val CeCom: String, //위임사코드
    val ComNm : String //위임사명
)
