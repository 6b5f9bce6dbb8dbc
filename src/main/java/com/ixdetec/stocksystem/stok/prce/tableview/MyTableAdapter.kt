/*
 * Supplies the TableView library with inflated and bound views for cells, column headers, row
 * headers and the corner, while MyTableViewModel builds the data and decides view types and text
 * alignment. Data enters through setDataList, which has the view model rebuild its three lists and
 * then passes them to setAllItems. The library then asks for a view type per position, creates a
 * holder for that type, and binds each holder with its model and position. The value each
 * get...ItemViewType call returns therefore decides which layout and holder class a given binding
 * receives.
 */
package com.ixdetec.stocksystem.stok.prce.tableview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V2
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V3
import com.ixdetec.stocksystem.stok.prce.tableview.holder.CellViewHolder
import com.ixdetec.stocksystem.stok.prce.tableview.holder.CellViewHolder2
import com.ixdetec.stocksystem.stok.prce.tableview.holder.ColumnHeaderViewHolder
import com.ixdetec.stocksystem.stok.prce.tableview.holder.RowLineHeaderViewHolder
import com.ixdetec.stocksystem.stok.prce.tableview.holder.RowNormalHeaderViewHolder
import com.ixdetec.stocksystem.stok.prce.tableview.model.CellModel
import com.ixdetec.stocksystem.stok.prce.tableview.model.ColumnHeaderModel
import com.ixdetec.stocksystem.stok.prce.tableview.model.RowHeaderModel
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractSorterViewHolder
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

class MyTableAdapter(private val mContext: Context, typeList: ArrayList<Int>) : AbstractTableAdapter<ColumnHeaderModel, RowHeaderModel, CellModel>() {
    private val typeList: ArrayList<Int>
    /**
     * Holds the generated lists between setDataList and the library's reads, and answers the
     * view-type and alignment queries made by the overrides below.
     */
    private val myTableViewModel: MyTableViewModel = MyTableViewModel()
    override fun getCellItemViewType(position: Int): Int {
        // The view model returns LINE_TYPE for every position, so each cell takes the LINE_TYPE
        // branch in onCreateCellViewHolder.
        return myTableViewModel.getCellItemViewType(position)
    }

    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        if (viewType == MyTableViewModel.LINE_TYPE) {
            val layout: View = LayoutInflater.from(mContext).inflate(R.layout.tableview_cell_layout2, parent, false)
            return CellViewHolder2(mContext, layout)
        }
        val layout: View = LayoutInflater.from(mContext).inflate(R.layout.tableview_cell_layout, parent, false)
        return CellViewHolder(layout)
    }

    override fun onBindCellViewHolder(holder: AbstractViewHolder, cellItemModel: CellModel?, columnPosition: Int, rowPosition: Int) {
        // The cast throws if the library passes a null model, so every cell position needs a model
        // in the cell list.
        val cellModel = cellItemModel as CellModel
        // Both holder classes get the same model binding and alignment; a holder of any other
        // class is left unbound.
        if (holder is CellViewHolder) {
            holder.setCellModel(cellModel, columnPosition)

            // Change alignment of textView
            holder.cellTextview.gravity = myTableViewModel.getColumnTextAlign(columnPosition)
        } else if (holder is CellViewHolder2) {
            holder.setCellModel(cellModel, columnPosition)

            // Change alignment of textView
            holder.cellTextview.gravity = myTableViewModel.getColumnTextAlign(columnPosition)
        }
    }

    /**
     * A constant type means all column headers share one holder class and one layout.
     */
    override fun getColumnHeaderItemViewType(position: Int): Int {
        // The unique ID for this type of column header item
        return 0
    }

    override fun onCreateColumnHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractSorterViewHolder {
        val layout: View = LayoutInflater.from(mContext).inflate(R.layout.tableview_column_header_layout, parent, false)
        // tableView is the table held by the base adapter, handed to each header holder so the
        // holder has a reference to its table.
        return ColumnHeaderViewHolder(layout, tableView)
    }

    /**
     * Both casts assume a ColumnHeaderViewHolder and a non-null model; anything else throws here.
     */
    override fun onBindColumnHeaderViewHolder(holder: AbstractViewHolder, columnHeaderItemModel: ColumnHeaderModel?, columnPosition: Int) {
        (holder as ColumnHeaderViewHolder).setColumnHeaderModel(columnHeaderItemModel as ColumnHeaderModel, columnPosition)
    }

    override fun getRowHeaderItemViewType(position: Int): Int {
        // Rows 2, 5, 6 and 10 come back as LINE_TYPE and all others as NORMAL_TYPE; for example,
        // row 5 gets tableview_row_header_layout2 and a RowLineHeaderViewHolder.
        return myTableViewModel.getCornerItemViewType(position)
    }

    override fun onCreateRowHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        return when (viewType) {
            MyTableViewModel.NORMAL_TYPE -> {
                val layout_normal: View = LayoutInflater.from(mContext).inflate(R.layout.tableview_row_header_layout, parent, false)
                RowNormalHeaderViewHolder(layout_normal)
            }
            MyTableViewModel.LINE_TYPE -> {
                val layout_line: View = LayoutInflater.from(mContext).inflate(R.layout.tableview_row_header_layout2, parent, false)
                RowLineHeaderViewHolder(layout_line)
            }
            else -> {
                // Any other view type falls back to the normal header layout, so a holder is
                // always returned.
                val layout_normal: View = LayoutInflater.from(mContext).inflate(R.layout.tableview_row_header_layout, parent, false)
                RowNormalHeaderViewHolder(layout_normal)
            }
        }
    }

    override fun onCreateCornerView(parent: ViewGroup): View {
        // Inflated with no parent, so no container's layout params are applied to the corner view
        // here.
        return LayoutInflater.from(mContext).inflate(R.layout.tableview_corner_layout, null, false)
    }

    override fun onBindRowHeaderViewHolder(holder: AbstractViewHolder, rowHeaderItemModel: RowHeaderModel?, rowPosition: Int) {
        // Both header holder classes show the model's data the same way; other holders are left
        // untouched, and a null model throws at the cast.
        if (holder is RowNormalHeaderViewHolder) {
            holder.rowHeaderTextView.text = (rowHeaderItemModel as RowHeaderModel).data
        } else if (holder is RowLineHeaderViewHolder) {
            holder.rowHeaderTextView.text = (rowHeaderItemModel as RowHeaderModel).data
        }
    }

    fun setDataList(dataList: ArrayList<PrceB_V2>, dataList2: ArrayList<PrceB_V3>) {
        // Must run before setAllItems, because the view model's getters return null until
        // generateListForTableView has filled them.
        myTableViewModel.generateListForTableView(dataList, dataList2)
        setAllItems(myTableViewModel.columnHeaderModelList, myTableViewModel.rowHeaderModelList, myTableViewModel.cellModelList)
    }

    init {
        this.typeList = typeList
    }
}
