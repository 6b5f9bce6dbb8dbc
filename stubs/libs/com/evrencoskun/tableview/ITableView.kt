// Stand-in for the unserved library TableView (com.evrencoskun.tableview): only the members this app calls, written from the app's callers.
package com.evrencoskun.tableview

import com.evrencoskun.tableview.sort.SortState

/**
 * What holders, popups and listeners may ask of the table (TableView implements it).
 */
interface ITableView {
    // 열의 셀 내용으로 행 순서를 바꾼다 (UNSORTED 는 원래 순서)
    fun sortColumn(column: Int, sortState: SortState)

    fun getSortingStatus(column: Int): SortState
}
