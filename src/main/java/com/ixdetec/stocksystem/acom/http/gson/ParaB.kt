/*
 * Pairs a nullable key list with a nullable value list; nothing here makes their lengths match.
 */
package com.ixdetec.stocksystem.acom.http.gson

data class ParaB(var key: ArrayList<String>?, var value: ArrayList<String>?)
