// Stand-in for the unserved library TableView (com.evrencoskun.tableview): only the members this app calls, written from the app's callers.
package com.evrencoskun.tableview.listener

import androidx.recyclerview.widget.RecyclerView

/**
 * Gestures on the table's cells and headers; TableView calls these with the touched holder.
 */
interface ITableViewListener {
    fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int)

    fun onCellDoubleClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int)

    fun onCellLongPressed(cellView: RecyclerView.ViewHolder, column: Int, row: Int)

    fun onColumnHeaderClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int)

    fun onColumnHeaderDoubleClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int)

    fun onColumnHeaderLongPressed(columnHeaderView: RecyclerView.ViewHolder, column: Int)

    fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int)

    fun onRowHeaderDoubleClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int)

    fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int)
}
