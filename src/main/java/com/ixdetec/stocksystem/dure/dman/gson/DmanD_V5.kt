/*
 * Holds one read-only Long, so CostC can exceed the Int range.
 */
package com.ixdetec.stocksystem.dure.dman.gson

data class DmanD_V5 (
     val CostC: Long
    )
