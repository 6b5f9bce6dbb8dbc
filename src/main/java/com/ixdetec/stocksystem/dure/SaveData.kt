/*
 * Holds eight mutable lists of the four Trde_V row types in one process-wide object, shared by
 * every screen that imports it. Contents stay until a caller clears or replaces them, as DmanB
 * does with both table C lists.
 */
package com.ixdetec.stocksystem.dure

import com.ixdetec.stocksystem.dure.trde.gson.Trde_V1
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V2
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V3
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V4

import java.util.ArrayList

object SaveData {
    var tableAListA:ArrayList<Trde_V1> = ArrayList()
    var tableAListB:ArrayList<Trde_V2> = ArrayList()
    var tableBListA:ArrayList<Trde_V3> = ArrayList()
    var tableBListB:ArrayList<Trde_V4> = ArrayList()
    var tableCListA: ArrayList<Trde_V1> = ArrayList()
    var tableCListB:ArrayList<Trde_V2> = ArrayList()
    var tableDListA:ArrayList<Trde_V3> = ArrayList()
    var tableDListB:ArrayList<Trde_V4> = ArrayList()
}
