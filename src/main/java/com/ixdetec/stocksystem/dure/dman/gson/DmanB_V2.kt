/*
 * Carries one list of strings, read by Gson from the key list.
 */
package com.ixdetec.stocksystem.dure.dman.gson

import java.util.ArrayList

data class DmanB_V2 (
    val list: ArrayList<String>
)
