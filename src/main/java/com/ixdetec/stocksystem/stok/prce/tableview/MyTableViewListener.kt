/*
 * Receives the TableView's touch events. Every cell, column-header and row-header event only
 * writes a message to Func.log under LOG_TAG, except a long press on a column header, which opens
 * a popup. The table view passed in at construction is kept only to hand to that popup.
 */
package com.ixdetec.stocksystem.stok.prce.tableview

import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.stok.prce.tableview.holder.ColumnHeaderViewHolder
import com.ixdetec.stocksystem.stok.prce.tableview.popup.ColumnHeaderLongPressPopup
import com.evrencoskun.tableview.ITableView
import com.evrencoskun.tableview.listener.ITableViewListener

class MyTableViewListener(private val mTableView: ITableView) : ITableViewListener {
    override fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        // The message reports the column as x and the row as y.
        val message = "onCellClicked has been clicked for x= $column y= $row"
        Func.log(LOG_TAG, message)
    }

    override fun onCellDoubleClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        // The cell double-click and long-press messages include only the row, not the column.
        val message = "onCellDoubleClicked has been clicked for $row"
        Func.log(LOG_TAG, message)
    }

    override fun onCellLongPressed(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        val message = "onCellLongPressed has been clicked for $row"
        Func.log(LOG_TAG, message)
    }

    override fun onColumnHeaderClicked(
        columnHeaderView: RecyclerView.ViewHolder,
        column: Int
    ) {
        val message = "onColumnHeaderClicked has been clicked for $column"
        Func.log(LOG_TAG, message)
    }

    override fun onColumnHeaderDoubleClicked(
        columnHeaderView: RecyclerView.ViewHolder,
        column: Int
    ) {
        val message = "onColumnHeaderDoubleClicked has been clicked for $column"
        Func.log(LOG_TAG, message)
    }

    override fun onColumnHeaderLongPressed(
        columnHeaderView: RecyclerView.ViewHolder,
        column: Int
    ) {
        // Only a ColumnHeaderViewHolder gets a popup; a long press on any other holder type does
        // nothing.
        if (columnHeaderView is ColumnHeaderViewHolder) {
            // A new popup is built on each long press from the pressed header holder and the
            // table.
            val linePopup = ColumnHeaderLongPressPopup(columnHeaderView, mTableView)
            linePopup.show()
        }
    }

    override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        val message = "onRowHeaderClicked has been header clicked for $row"
        Func.log(LOG_TAG, message)
    }

    override fun onRowHeaderDoubleClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        val message = "onRowHeaderDoubleClicked has been double clicked for $row"
        Func.log(LOG_TAG, message)
    }

    override fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        val message = "onRowHeaderLongPressed has been clicked for $row"
        Func.log(LOG_TAG, message)
    }

    companion object {
        /**
         * Taken from the class's simple name and shared by every log call in this listener.
         */
        private val LOG_TAG: String = MyTableViewListener::class.java.simpleName
    }
}
