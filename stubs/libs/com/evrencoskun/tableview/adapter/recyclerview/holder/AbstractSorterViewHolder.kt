// Stand-in for the unserved library TableView (com.evrencoskun.tableview): only the members this app calls, written from the app's callers.
package com.evrencoskun.tableview.adapter.recyclerview.holder

import android.view.View
import com.evrencoskun.tableview.sort.SortState

/**
 * Column header holder that is told the sort state of its column whenever it is bound or sorted.
 */
open class AbstractSorterViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    var sortState: SortState = SortState.UNSORTED
        private set

    internal fun changeSortState(state: SortState) {
        sortState = state
        onSortingStatusChanged(state)
    }

    open fun onSortingStatusChanged(sortState: SortState) {
    }
}
