/*
 * Holds only the row header's text view, looked up once when the holder is created; the text is
 * set by whatever binds the row headers.
 */
package com.ixdetec.stocksystem.stok.prce.tableview.holder

import android.view.View
import android.widget.TextView
import com.ixdetec.stocksystem.R
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

/**
 * 구분선이 있는 행 머리 (tableview_row_header_layout2)
 */
class RowLineHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    val rowHeaderTextView: TextView = itemView.findViewById(R.id.tableviewRowHeaderTextView)
}
