// Stand-in for the unserved library TableView (com.evrencoskun.tableview): only the members this app calls, written from the app's callers.
package com.evrencoskun.tableview.sort

enum class SortState {
    ASCENDING,
    DESCENDING,
    UNSORTED
}
