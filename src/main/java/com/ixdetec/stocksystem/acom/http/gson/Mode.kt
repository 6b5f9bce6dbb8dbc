/*
 * Data holder for a single mutable, nullable String property named Mode.
 */
package com.ixdetec.stocksystem.acom.http.gson

data class Mode(var Mode: String?)
