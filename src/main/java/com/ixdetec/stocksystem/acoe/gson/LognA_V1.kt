/*
 * Groups eight required, mutable fields (three integers, four strings and a flag) into one value
 * whose generated equals and copy cover all of them.
 */
package com.ixdetec.stocksystem.acoe.gson

data class LognA_V1(
    var CeCom: Int,
    var CeUser: Int,
    var UserNm: String,
    var DSecA: Int,
    var AmbNm: String,
    var DateA: String,
    var Jumin: String,
    var ChanA: Boolean
)
