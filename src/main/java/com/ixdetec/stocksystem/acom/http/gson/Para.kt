/*
 * Nullable key/value String pair; the network threads pass arrays and lists of these to Okhp.
 */
package com.ixdetec.stocksystem.acom.http.gson

data class Para(var key: String?, var value: String?)
