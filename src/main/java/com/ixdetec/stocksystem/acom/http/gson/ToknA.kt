/*
 * Data holder for a single mutable, non-null String property named ToknA.
 */
package com.ixdetec.stocksystem.acom.http.gson

data class ToknA(var ToknA: String)
