/*
 * Shows a CellModel by writing the toString() of its data into the single text view, which is
 * looked up once when the holder is created.
 */
package com.ixdetec.stocksystem.stok.prce.tableview.holder

import android.view.View
import android.widget.TextView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.stok.prce.tableview.model.CellModel
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

/**
 * 일반 셀 (tableview_cell_layout)
 */
class CellViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    val cellTextview: TextView = itemView.findViewById(R.id.tableviewCellTextView)

    fun setCellModel(cellModel: CellModel, columnPosition: Int) {
        cellTextview.text = cellModel.data.toString()
    }
}
