/*
 * Data holder with a single mutable Int property named DUseA.
 */
package com.ixdetec.stocksystem.acom.http.gson

data class ComoA(var DUseA: Int)
