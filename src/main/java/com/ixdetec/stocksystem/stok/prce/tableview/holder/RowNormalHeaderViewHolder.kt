/*
 * Holds just the row header's text view, found once at creation; this class sets no text itself.
 */
package com.ixdetec.stocksystem.stok.prce.tableview.holder

import android.view.View
import android.widget.TextView
import com.ixdetec.stocksystem.R
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

/**
 * 일반 행 머리 (tableview_row_header_layout)
 */
class RowNormalHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    val rowHeaderTextView: TextView = itemView.findViewById(R.id.tableviewRowHeaderTextView)
}
