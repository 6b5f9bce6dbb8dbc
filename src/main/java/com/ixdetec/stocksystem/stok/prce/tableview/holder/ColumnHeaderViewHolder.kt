/*
 * Writes a ColumnHeaderModel's data into the header text view on bind. The ITableView passed in is
 * kept as a public property, so code holding this holder can reach the table, for example to sort
 * it.
 */
package com.ixdetec.stocksystem.stok.prce.tableview.holder

import android.view.View
import android.widget.TextView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.stok.prce.tableview.model.ColumnHeaderModel
import com.evrencoskun.tableview.ITableView
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractSorterViewHolder

/**
 * 열 머리 (분기/연도), 길게 누르면 ColumnHeaderLongPressPopup 으로 정렬
 */
class ColumnHeaderViewHolder(itemView: View, val tableView: ITableView) : AbstractSorterViewHolder(itemView) {
    val columnHeaderTextView: TextView = itemView.findViewById(R.id.tableviewColumnHeaderTextView)

    fun setColumnHeaderModel(columnHeaderModel: ColumnHeaderModel, columnPosition: Int) {
        columnHeaderTextView.text = columnHeaderModel.data
    }
}
