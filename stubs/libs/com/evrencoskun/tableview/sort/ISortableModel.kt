// Stand-in for the unserved library TableView (com.evrencoskun.tableview): only the members this app calls, written from the app's callers.
package com.evrencoskun.tableview.sort

/**
 * A cell model the table can sort by: getContent() is compared when a column is sorted.
 */
interface ISortableModel {
    fun getId(): String

    fun getContent(): Any
}
