// Stand-in for the unserved library TableView (com.evrencoskun.tableview): only the members this app calls, written from the app's callers.
package com.evrencoskun.tableview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractSorterViewHolder
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.evrencoskun.tableview.listener.ITableViewListener
import com.evrencoskun.tableview.sort.SortState
import kotlin.math.max

/**
 * A table: corner and row headers on the left (a vertical RecyclerView), column headers on top, and one
 * RecyclerView row per cell row, all made and bound by the adapter. Each column is as wide as its widest
 * item and each row as tall as its tallest item; the cells scroll sideways under the column headers and
 * up and down together with the row headers.
 */
class TableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), ITableView {

    private var mAdapter: AbstractTableAdapter<*, *, *>? = null
    private var mListener: ITableViewListener? = null
    private val sortStates = HashMap<Int, SortState>()

    private var columnWidths = IntArray(0)
    private var rowHeights = IntArray(0)
    private var rowHeaderWidth = 0
    private var columnHeaderHeight = 0
    private var syncing = false

    private val cornerLayout = FrameLayout(context)
    val rowHeaderRecyclerView = RecyclerView(context)
    val columnHeaderRecyclerView = RecyclerView(context)
    val cellRecyclerView = RecyclerView(context)
    private val cellPool = RecyclerView.RecycledViewPool()

    /**
     * The attrs only reach LinearLayout here; the library's TableView also reads its own XML
     * attributes, such as row header width, column header height, selection colours and separator
     * settings, and draws separator lines between items, none of which this class does.
     */
    init {
        orientation = HORIZONTAL
        val left = LinearLayout(context).apply { orientation = VERTICAL }
        left.addView(cornerLayout, LayoutParams(LayoutParams.MATCH_PARENT, 0))
        left.addView(rowHeaderRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(left, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))

        // 열 머리와 셀은 함께 가로로 스크롤된다
        val right = LinearLayout(context).apply { orientation = VERTICAL }
        right.addView(columnHeaderRecyclerView, LayoutParams(0, 0))
        right.addView(cellRecyclerView, LayoutParams(0, 0, 1f))
        // Sideways scrolling comes from one HorizontalScrollView that holds the headers and cells
        // at the full table width, so every row is laid out that wide; in the library each row is
        // its own horizontally scrolling RecyclerView, kept in step with the column headers.
        val scroll = HorizontalScrollView(context)
        scroll.addView(right, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addView(scroll, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))

        columnHeaderRecyclerView.layoutManager = fixedLayoutManager()
        rowHeaderRecyclerView.layoutManager = LinearLayoutManager(context)
        cellRecyclerView.layoutManager = LinearLayoutManager(context)
        columnHeaderRecyclerView.adapter = ColumnHeaderAdapter()
        rowHeaderRecyclerView.adapter = RowHeaderAdapter()
        cellRecyclerView.adapter = RowAdapter()
        columnHeaderRecyclerView.addOnItemTouchListener(TouchHandler(columnHeaderRecyclerView, COLUMN_HEADER))
        rowHeaderRecyclerView.addOnItemTouchListener(TouchHandler(rowHeaderRecyclerView, ROW_HEADER))
        syncVertical(rowHeaderRecyclerView, cellRecyclerView)
        syncVertical(cellRecyclerView, rowHeaderRecyclerView)
    }

    fun setAdapter(adapter: AbstractTableAdapter<*, *, *>) {
        mAdapter = adapter
        adapter.tableView = this
        refresh()
    }

    fun setTableViewListener(listener: ITableViewListener) {
        mListener = listener
    }

    override fun sortColumn(column: Int, sortState: SortState) {
        val adapter = mAdapter ?: return
        sortStates.clear()
        sortStates[column] = sortState
        adapter.sortRows(column, sortState)
        refresh()
    }

    override fun getSortingStatus(column: Int): SortState = sortStates[column] ?: SortState.UNSORTED

    // 목록이 바뀌면 열 너비와 행 높이를 다시 재고 모두 다시 그린다
    internal fun refresh() {
        val adapter = mAdapter ?: return
        val rowCount = max(adapter.rowHeaderItems.size, adapter.cellItems.size)
        val columnCount = max(adapter.columnHeaderItems.size, adapter.cellItems.maxOfOrNull { it.size } ?: 0)
        columnWidths = IntArray(columnCount)
        rowHeights = IntArray(rowCount)
        rowHeaderWidth = 0
        columnHeaderHeight = 0

        val holders = HashMap<String, AbstractViewHolder>()
        for (column in 0 until adapter.columnHeaderItems.size) {
            val type = adapter.getColumnHeaderItemViewType(column)
            val holder = holders.getOrPut("c$type") { adapter.onCreateColumnHeaderViewHolder(columnHeaderRecyclerView, type) }
            adapter.bindColumnHeader(holder, column)
            val view = measured(holder.itemView)
            columnWidths[column] = max(columnWidths[column], view.measuredWidth)
            columnHeaderHeight = max(columnHeaderHeight, view.measuredHeight)
        }
        for (row in 0 until adapter.rowHeaderItems.size) {
            val type = adapter.getRowHeaderItemViewType(row)
            val holder = holders.getOrPut("r$type") { adapter.onCreateRowHeaderViewHolder(rowHeaderRecyclerView, type) }
            adapter.bindRowHeader(holder, row)
            val view = measured(holder.itemView)
            rowHeaderWidth = max(rowHeaderWidth, view.measuredWidth)
            rowHeights[row] = max(rowHeights[row], view.measuredHeight)
        }
        adapter.cellItems.forEachIndexed { row, cells ->
            for (column in cells.indices) {
                val type = adapter.getCellItemViewType(column)
                val holder = holders.getOrPut("v$type") { adapter.onCreateCellViewHolder(cellRecyclerView, type) }
                adapter.bindCell(holder, column, row)
                val view = measured(holder.itemView)
                columnWidths[column] = max(columnWidths[column], view.measuredWidth)
                rowHeights[row] = max(rowHeights[row], view.measuredHeight)
            }
        }

        if (cornerLayout.childCount == 0 && columnCount > 0) cornerLayout.addView(adapter.onCreateCornerView(cornerLayout))
        cornerLayout.layoutParams = cornerLayout.layoutParams.apply { width = rowHeaderWidth; height = columnHeaderHeight }
        rowHeaderRecyclerView.layoutParams = rowHeaderRecyclerView.layoutParams.apply { width = rowHeaderWidth }
        val tableWidth = columnWidths.sum()
        columnHeaderRecyclerView.layoutParams = columnHeaderRecyclerView.layoutParams.apply { width = tableWidth; height = columnHeaderHeight }
        cellRecyclerView.layoutParams = cellRecyclerView.layoutParams.apply { width = tableWidth }
        columnHeaderRecyclerView.adapter?.notifyDataSetChanged()
        rowHeaderRecyclerView.adapter?.notifyDataSetChanged()
        cellRecyclerView.adapter?.notifyDataSetChanged()
    }

    private fun measured(view: View): View {
        if (view.layoutParams == null) view.layoutParams = RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val params = view.layoutParams
        fun spec(size: Int?) = if (size != null && size >= 0) MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        view.measure(spec(params?.width), spec(params?.height))
        return view
    }

    private fun sized(view: View, width: Int, height: Int) {
        val params = view.layoutParams ?: RecyclerView.LayoutParams(width, height)
        params.width = width
        params.height = height
        view.layoutParams = params
    }

    // 가로 스크롤은 HorizontalScrollView 가 하므로 줄 안의 RecyclerView 는 스크롤하지 않는다
    private fun fixedLayoutManager() = object : LinearLayoutManager(context, HORIZONTAL, false) {
        override fun canScrollHorizontally() = false
    }

    private fun syncVertical(from: RecyclerView, to: RecyclerView) {
        from.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (syncing || dy == 0) return
                syncing = true
                to.scrollBy(0, dy)
                syncing = false
            }
        })
    }

    private inner class ColumnHeaderAdapter : RecyclerView.Adapter<AbstractViewHolder>() {
        override fun getItemCount() = mAdapter?.columnHeaderItems?.size ?: 0
        override fun getItemViewType(position: Int) = mAdapter!!.getColumnHeaderItemViewType(position)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = mAdapter!!.onCreateColumnHeaderViewHolder(parent, viewType)
        override fun onBindViewHolder(holder: AbstractViewHolder, position: Int) {
            sized(holder.itemView, columnWidths[position], columnHeaderHeight)
            mAdapter!!.bindColumnHeader(holder, position)
            (holder as? AbstractSorterViewHolder)?.changeSortState(getSortingStatus(position))
        }
    }

    private inner class RowHeaderAdapter : RecyclerView.Adapter<AbstractViewHolder>() {
        override fun getItemCount() = rowHeights.size
        override fun getItemViewType(position: Int) = mAdapter!!.getRowHeaderItemViewType(position)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = mAdapter!!.onCreateRowHeaderViewHolder(parent, viewType)
        override fun onBindViewHolder(holder: AbstractViewHolder, position: Int) {
            sized(holder.itemView, rowHeaderWidth, rowHeights[position])
            mAdapter!!.bindRowHeader(holder, position)
        }
    }

    private inner class CellAdapter : RecyclerView.Adapter<AbstractViewHolder>() {
        var row = 0
        override fun getItemCount() = mAdapter?.cellItems?.getOrNull(row)?.size ?: 0
        override fun getItemViewType(position: Int) = mAdapter!!.getCellItemViewType(position)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = mAdapter!!.onCreateCellViewHolder(parent, viewType)
        override fun onBindViewHolder(holder: AbstractViewHolder, position: Int) {
            sized(holder.itemView, columnWidths[position], rowHeights[row])
            mAdapter!!.bindCell(holder, position, row)
        }
    }

    private class RowHolder(val recyclerView: RecyclerView, val cellAdapter: RecyclerView.Adapter<*>) : RecyclerView.ViewHolder(recyclerView)

    // 셀 한 줄 = 가로 RecyclerView 하나
    private inner class RowAdapter : RecyclerView.Adapter<RowHolder>() {
        override fun getItemCount() = rowHeights.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
            val recyclerView = RecyclerView(context)
            val cellAdapter = CellAdapter()
            recyclerView.layoutManager = fixedLayoutManager()
            recyclerView.setRecycledViewPool(cellPool)
            recyclerView.adapter = cellAdapter
            recyclerView.addOnItemTouchListener(TouchHandler(recyclerView, CELL))
            return RowHolder(recyclerView, cellAdapter)
        }
        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            sized(holder.recyclerView, columnWidths.sum(), rowHeights[position])
            (holder.cellAdapter as CellAdapter).row = position
            holder.cellAdapter.notifyDataSetChanged()
        }
    }

    // 탭, 두 번 탭, 길게 누름을 ITableViewListener 로 알린다
    private inner class TouchHandler(private val recyclerView: RecyclerView, private val kind: Int) : RecyclerView.SimpleOnItemTouchListener() {
        private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent) = true
            override fun onSingleTapConfirmed(e: MotionEvent) = dispatch(e, CLICK)
            override fun onDoubleTap(e: MotionEvent) = dispatch(e, DOUBLE_CLICK)
            override fun onLongPress(e: MotionEvent) {
                dispatch(e, LONG_PRESS)
            }
        })

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            detector.onTouchEvent(e)
            return false
        }

        private fun dispatch(e: MotionEvent, gesture: Int): Boolean {
            // This class only forwards the gesture to the listener; the library's TableView also
            // marks the touched cell, column or row as selected and recolours it with its
            // selection colours.
            val listener = mListener ?: return false
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
            val holder = recyclerView.getChildViewHolder(child)
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return false
            when (kind) {
                CELL -> {
                    val row = cellRecyclerView.getChildAdapterPosition(recyclerView)
                    when (gesture) {
                        CLICK -> listener.onCellClicked(holder, position, row)
                        DOUBLE_CLICK -> listener.onCellDoubleClicked(holder, position, row)
                        else -> listener.onCellLongPressed(holder, position, row)
                    }
                }
                COLUMN_HEADER -> when (gesture) {
                    CLICK -> listener.onColumnHeaderClicked(holder, position)
                    DOUBLE_CLICK -> listener.onColumnHeaderDoubleClicked(holder, position)
                    else -> listener.onColumnHeaderLongPressed(holder, position)
                }
                else -> when (gesture) {
                    CLICK -> listener.onRowHeaderClicked(holder, position)
                    DOUBLE_CLICK -> listener.onRowHeaderDoubleClicked(holder, position)
                    else -> listener.onRowHeaderLongPressed(holder, position)
                }
            }
            return true
        }
    }

    companion object {
        private const val CELL = 0
        private const val COLUMN_HEADER = 1
        private const val ROW_HEADER = 2
        private const val CLICK = 0
        private const val DOUBLE_CLICK = 1
        private const val LONG_PRESS = 2
    }
}
