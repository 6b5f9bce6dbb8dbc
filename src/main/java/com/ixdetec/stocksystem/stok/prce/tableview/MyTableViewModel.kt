/*
 * Turns two data lists into the three lists a TableView needs: column headers from PrceB_V2 dates,
 * a fixed set of 14 row labels, and a 14-row cell grid from PrceB_V3 values.
 * generateListForTableView builds all three at once, and the read-only properties hand them to the
 * adapter, returning null before the first call. The grid is row-major: the outer index follows
 * the row-label order, and the inner index is the position in the PrceB_V3 list, which is matched
 * with the column header built from the PrceB_V2 entry at the same position. View types and
 * alignment are answered by fixed rules.
 */
package com.ixdetec.stocksystem.stok.prce.tableview

import android.view.Gravity
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V2
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V3
import com.ixdetec.stocksystem.stok.prce.tableview.model.CellModel
import com.ixdetec.stocksystem.stok.prce.tableview.model.ColumnHeaderModel
import com.ixdetec.stocksystem.stok.prce.tableview.model.RowHeaderModel

/**
 * Create Model objects for TableView.
 */
class MyTableViewModel {
    // column header list
    private var mColumnHeaderModelList: List<ColumnHeaderModel>? = null

    // row header list
    private var mRowHeaderModelList: List<RowHeaderModel>? = null

    // cell list
    private var mCellModelList: List<List<CellModel>>? = null

    /**
     * Builds one header per PrceB_V2 entry, in list order.
     */
    private fun createColumnHeaderModelList(dataList: List<PrceB_V2>): List<ColumnHeaderModel> {
        val list = ArrayList<ColumnHeaderModel>()
        var dateTemp = ""
        dataList.forEach { data ->
            if ( data.dateR.length > 5 ) {
                // A dateR longer than five characters is read as the year in characters 0-3 and
                // the month in 4-5; for example, "202106" gives month "06" and the header "2021",
                // a line break, then the second-quarter label.
                val dateMonth = data.dateR.substring(4,6)
                // Only months 03, 06, 09 and 12 set dateTemp; any other month keeps the previous
                // entry's value, or the starting dateTemp for the first entry.
                when (dateMonth) {
                    "03" -> {
                        val dateYear = data.dateR.substring(0,4)
                        dateTemp = dateYear + "\n1분기"
                    }
                    "06" -> {
                        val dateYear = data.dateR.substring(0,4)
                        dateTemp = dateYear + "\n2분기"
                    }
                    "09" -> {
                        val dateYear = data.dateR.substring(0,4)
                        dateTemp = dateYear + "\n3분기"
                    }
                    "12" -> {
                        val dateYear = data.dateR.substring(0,4)
                        dateTemp = dateYear + "\n4분기"
                    }
                }
            } else {
                // Dates of five characters or fewer are shown unchanged, e.g. "2021".
                dateTemp = data.dateR
            }

            // One header is added per entry even when dateTemp was not updated, so the header
            // count always equals dataList's size.
            list.add(ColumnHeaderModel(dateTemp))
        }
        return list
    }

    /**
     * Builds 14 rows, one per row label, each holding one cell per PrceB_V3 entry.
     */
    private fun createCellModelList(dataList: List<PrceB_V3>): List<List<CellModel>> {
        val lst = ArrayList<List<CellModel>>()
        // Creating cell list
        val list1 = ArrayList<CellModel>()
        val list2 = ArrayList<CellModel>()
        val list3 = ArrayList<CellModel>()
        val list4 = ArrayList<CellModel>()
        val list5 = ArrayList<CellModel>()
        val list6 = ArrayList<CellModel>()
        val list7 = ArrayList<CellModel>()
        val list8 = ArrayList<CellModel>()
        val list9 = ArrayList<CellModel>()
        val list10 = ArrayList<CellModel>()
        val list11 = ArrayList<CellModel>()
        val list12 = ArrayList<CellModel>()
        val list13 = ArrayList<CellModel>()
        val list14 = ArrayList<CellModel>()

        // An empty dataList yields 14 empty rows, so the table shows row labels but no cells.
        for ( i in dataList.indices ) {
            val data = dataList[i]
            // Cell ids join the 1-based row number and the column index; for example, "8-3" is the
            // eighth row's fourth column.
            list1.add(CellModel("1-$i", data.costA))
            list2.add(CellModel("2-$i", data.costB))
            list3.add(CellModel("3-$i", data.costC))
            list4.add(CellModel("4-$i", data.costD))
            list5.add(CellModel("5-$i", data.costE))
            list6.add(CellModel("6-$i", data.costF))
            list7.add(CellModel("7-$i", data.costG))
            // Rows 8, 10 and 12 (1-based) pass their values through Func.numberCommaConverter;
            // every other row uses its value as given.
            list8.add(CellModel("8-$i", Func.numberCommaConverter(data.costH)))
            list9.add(CellModel("9-$i", data.costI))
            list10.add(CellModel("10-$i", Func.numberCommaConverter(data.costJ)))
            list11.add(CellModel("11-$i", data.costK))
            list12.add(CellModel("12-$i", Func.numberCommaConverter(data.costL)))
            list13.add(CellModel("13-$i", data.costM))
            list14.add(CellModel("14-$i", data.costN))
        }

        // The add order sets the row order, which must match createRowHeaderList so each row of
        // cells sits beside its label.
        lst.add(list1)
        lst.add(list2)
        lst.add(list3)
        lst.add(list4)
        lst.add(list5)
        lst.add(list6)
        lst.add(list7)
        lst.add(list8)
        lst.add(list9)
        lst.add(list10)
        lst.add(list11)
        lst.add(list12)
        lst.add(list13)
        lst.add(list14)

        return lst
    }

    /**
     * Returns the same 14 labels on every call, in the cell-row order; adding or reordering one
     * needs the same change in createCellModelList and may shift the row indices checked in
     * getCornerItemViewType.
     */
    private fun createRowHeaderList(): List<RowHeaderModel> {
        val list = ArrayList<RowHeaderModel>()

        list.add(RowHeaderModel("매출액(억)"))
        list.add(RowHeaderModel("영업이익(억)"))
        list.add(RowHeaderModel("당기순이익(억)"))
        list.add(RowHeaderModel("영업이익율(%)"))
        list.add(RowHeaderModel("순이익율(%)"))
        list.add(RowHeaderModel("ROE(%)"))
        list.add(RowHeaderModel("부채비율(%)"))
        list.add(RowHeaderModel("EPS(원)"))
        list.add(RowHeaderModel("PER(배)"))
        list.add(RowHeaderModel("BPS(원)"))
        list.add(RowHeaderModel("PBR(배)"))
        list.add(RowHeaderModel("주당배당금(원)"))
        list.add(RowHeaderModel("시가배당률(%)"))
        list.add(RowHeaderModel("배당성향(%)"))

        return list
    }

    val columnHeaderModelList: List<ColumnHeaderModel>?
        get() = mColumnHeaderModelList

    val rowHeaderModelList: List<RowHeaderModel>?
        get() = mRowHeaderModelList

    val cellModelList: List<List<CellModel>>?
        get() = mCellModelList

    /**
     * Replaces all three lists on each call, discarding earlier ones; callers read the results
     * back through the properties above.
     */
    fun generateListForTableView(data: ArrayList<PrceB_V2>, data2: ArrayList<PrceB_V3>) {
        mColumnHeaderModelList = createColumnHeaderModelList(data)
        mCellModelList = createCellModelList(data2)
        mRowHeaderModelList = createRowHeaderList()
    }

    /**
     * Returns LINE_TYPE whatever the position, so all cells use the adapter's second cell layout.
     */
    fun getCellItemViewType(column: Int): Int {
        return LINE_TYPE
    }

    fun getCornerItemViewType(row: Int): Int {
        // Zero-based rows 2, 5, 6 and 10 (the third, sixth, seventh and eleventh labels) get
        // LINE_TYPE; every other row, including any index past 13, gets NORMAL_TYPE.
        return if ( row == 2 || row == 10 || row == 5 || row == 6 ) LINE_TYPE else NORMAL_TYPE
    }

    fun getColumnTextAlign( column: Int ): Int {
        // Every column gets the same gravity: right-aligned and vertically centred.
        return Gravity.RIGHT or Gravity.CENTER_VERTICAL
    }

    companion object {
        /**
         * View type ids checked by the adapter when creating holders; the two values must stay
         * distinct.
         */
        const val NORMAL_TYPE = 1
        const val LINE_TYPE = 2
    }
}
