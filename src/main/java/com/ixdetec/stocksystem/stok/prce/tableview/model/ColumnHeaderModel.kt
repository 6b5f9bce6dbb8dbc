/*
 * Holds the text shown in one column header of the table view.
 */
package com.ixdetec.stocksystem.stok.prce.tableview.model

class ColumnHeaderModel(val data: String)
