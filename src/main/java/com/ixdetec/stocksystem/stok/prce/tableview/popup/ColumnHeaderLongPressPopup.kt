/*
 * A popup menu anchored on a column header, with three choices: sort ascending, sort descending,
 * or return to unsorted. A tap applies the choice to that header's column through ITableView. The
 * menu is filled and wired to itself in init, so it only needs to be shown.
 */
package com.ixdetec.stocksystem.stok.prce.tableview.popup

import android.view.MenuItem
import android.widget.PopupMenu
import com.ixdetec.stocksystem.stok.prce.tableview.holder.ColumnHeaderViewHolder
import com.evrencoskun.tableview.ITableView
import com.evrencoskun.tableview.sort.SortState

/**
 * 열 머리를 길게 눌렀을 때 그 열로 정렬하는 팝업
 */
class ColumnHeaderLongPressPopup(private val viewHolder: ColumnHeaderViewHolder, private val tableView: ITableView) :
    PopupMenu(viewHolder.itemView.context, viewHolder.itemView), PopupMenu.OnMenuItemClickListener {

    init {
        menu.add(0, ASCENDING, 0, "오름차순 정렬")
        menu.add(0, DESCENDING, 1, "내림차순 정렬")
        menu.add(0, UNSORTED, 2, "정렬 해제")
        setOnMenuItemClickListener(this)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Read at click time, so it is the header's current position; it is -1
        // (RecyclerView.NO_POSITION) if the holder is no longer bound.
        val column = viewHolder.bindingAdapterPosition
        when (item.itemId) {
            ASCENDING -> tableView.sortColumn(column, SortState.ASCENDING)
            DESCENDING -> tableView.sortColumn(column, SortState.DESCENDING)
            UNSORTED -> tableView.sortColumn(column, SortState.UNSORTED)
        }
        return true
    }

    companion object {
        private const val ASCENDING = 1
        private const val DESCENDING = 2
        private const val UNSORTED = 3
    }
}
