// Stand-in for the unserved library TableView (com.evrencoskun.tableview): only the members this app calls, written from the app's callers.
package com.evrencoskun.tableview.adapter

import android.view.View
import android.view.ViewGroup
import com.evrencoskun.tableview.ITableView
import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.evrencoskun.tableview.sort.ISortableModel
import com.evrencoskun.tableview.sort.SortState

/**
 * Holds the table's three lists (column headers, row headers, rows of cells) and makes and binds their
 * holders; the TableView it is given to lays them out.
 */
abstract class AbstractTableAdapter<CH, RH, C> {
    // setAdapter 로 붙인 TableView
    lateinit var tableView: ITableView

    private var originalRowHeaders: List<RH> = emptyList()
    private var originalCells: List<List<C>> = emptyList()

    var columnHeaderItems: List<CH> = emptyList()
        private set
    var rowHeaderItems: List<RH> = emptyList()
        private set
    var cellItems: List<List<C>> = emptyList()
        private set

    abstract fun getCellItemViewType(position: Int): Int
    abstract fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder
    abstract fun onBindCellViewHolder(holder: AbstractViewHolder, cellItemModel: C?, columnPosition: Int, rowPosition: Int)
    abstract fun getColumnHeaderItemViewType(position: Int): Int
    abstract fun onCreateColumnHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder
    abstract fun onBindColumnHeaderViewHolder(holder: AbstractViewHolder, columnHeaderItemModel: CH?, columnPosition: Int)
    abstract fun getRowHeaderItemViewType(position: Int): Int
    abstract fun onCreateRowHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder
    abstract fun onBindRowHeaderViewHolder(holder: AbstractViewHolder, rowHeaderItemModel: RH?, rowPosition: Int)
    abstract fun onCreateCornerView(parent: ViewGroup): View

    fun setAllItems(columnHeaderItems: List<CH>?, rowHeaderItems: List<RH>?, cellItems: List<List<C>>?) {
        this.columnHeaderItems = columnHeaderItems ?: emptyList()
        originalRowHeaders = rowHeaderItems ?: emptyList()
        originalCells = cellItems ?: emptyList()
        this.rowHeaderItems = originalRowHeaders
        this.cellItems = originalCells
        if (::tableView.isInitialized) (tableView as? TableView)?.refresh()
    }

    internal fun bindCell(holder: AbstractViewHolder, column: Int, row: Int) =
        onBindCellViewHolder(holder, cellItems.getOrNull(row)?.getOrNull(column), column, row)

    internal fun bindColumnHeader(holder: AbstractViewHolder, column: Int) =
        onBindColumnHeaderViewHolder(holder, columnHeaderItems.getOrNull(column), column)

    internal fun bindRowHeader(holder: AbstractViewHolder, row: Int) =
        onBindRowHeaderViewHolder(holder, rowHeaderItems.getOrNull(row), row)

    // 행 머리와 셀 행을 함께 정렬한다. 숫자로 읽히는 내용("1,234.5")은 숫자로 비교
    internal fun sortRows(column: Int, sortState: SortState) {
        val order = originalCells.indices.toMutableList()
        if (sortState != SortState.UNSORTED) {
            order.sortWith { a, b -> compareContent(originalCells[a].getOrNull(column), originalCells[b].getOrNull(column)) }
            if (sortState == SortState.DESCENDING) order.reverse()
        }
        cellItems = order.map { originalCells[it] }
        rowHeaderItems = if (originalRowHeaders.size == originalCells.size) order.map { originalRowHeaders[it] } else originalRowHeaders
    }

    /**
     * Turning content into text and reading it as a number after dropping commas is this class's
     * own rule; the library compares getContent() values directly, using compareTo for Comparable
     * ones, so String content such as "10" sorts before "9" there.
     */
    private fun compareContent(a: Any?, b: Any?): Int {
        val contentA = (if (a is ISortableModel) a.getContent() else a)?.toString() ?: ""
        val contentB = (if (b is ISortableModel) b.getContent() else b)?.toString() ?: ""
        val numberA = contentA.replace(",", "").toDoubleOrNull()
        val numberB = contentB.replace(",", "").toDoubleOrNull()
        return if (numberA != null && numberB != null) numberA.compareTo(numberB) else contentA.compareTo(contentB)
    }
}
