/*
 * Binds a CellModel the way the plain cell holder does. It also sets the text color to black from
 * the given context on every bind, so a recycled holder never keeps an earlier color.
 */
package com.ixdetec.stocksystem.stok.prce.tableview.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.stok.prce.tableview.model.CellModel
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

/**
 * 구분선이 있는 셀 (tableview_cell_layout2)
 */
class CellViewHolder2(private val mContext: Context, itemView: View) : AbstractViewHolder(itemView) {
    val cellTextview: TextView = itemView.findViewById(R.id.tableviewCellTextView)

    fun setCellModel(cellModel: CellModel, columnPosition: Int) {
        cellTextview.text = cellModel.data.toString()
        cellTextview.setTextColor(ContextCompat.getColor(mContext, R.color.black))
    }
}
