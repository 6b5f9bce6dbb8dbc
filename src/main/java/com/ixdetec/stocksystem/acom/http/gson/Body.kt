/*
 * Data holder wrapping a single mutable JSONArray property named Body.
 */
package com.ixdetec.stocksystem.acom.http.gson

import org.json.JSONArray

data class Body(var Body: JSONArray)
