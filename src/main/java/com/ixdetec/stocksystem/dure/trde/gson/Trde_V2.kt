/*
 * Gson matches these unannotated properties to JSON keys by their exact names.
 */
package com.ixdetec.stocksystem.dure.trde.gson

data class Trde_V2(val Seq: Int, val CeDest: Int, val ProcA: Int, val DateA: String, val DateR: String)
