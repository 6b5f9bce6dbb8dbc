/*
 * Gathers strings in itemList, where addItem appends a whole list keeping order and duplicates.
 */
package com.ixdetec.stocksystem.acom.wige

class SetAutoCompleteTextView {
    val itemList = ArrayList<String>()

    fun addItem(info : ArrayList<String>){
        itemList.addAll(info)
    }
}
