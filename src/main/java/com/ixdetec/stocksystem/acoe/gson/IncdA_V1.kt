/*
 * One popup entry: image key, link, and values forwarded on tap.
 */
package com.ixdetec.stocksystem.acoe.gson

data class IncdA_V1 (
        var ContA : String,
        var LinkA : String,
        var DSecA : String,
        var DComA : String,
        var NoteA : String
)
