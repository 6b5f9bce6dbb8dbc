/*
 * Wraps one table cell's value with an id so the sortable table view can sort cells by their
 * content.
 */
package com.ixdetec.stocksystem.stok.prce.tableview.model

import com.evrencoskun.tableview.sort.ISortableModel

class CellModel(private val mId: String, val data: Any) :
    ISortableModel {

    override fun getId(): String {
        return mId
    }

    override fun getContent(): Any {
        return data
    }
}
