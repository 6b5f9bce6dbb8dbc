/*
 * Groups four integer DUse fields with PayCeCust in one record.
 */
package com.ixdetec.stocksystem.acoe.gson

data class IntoA_V2 (
        var DUseA : Int,
        var DUseB : Int,
        var DUseC : Int,
        var DUseD : Int,
        var PayCeCust : Int
)
