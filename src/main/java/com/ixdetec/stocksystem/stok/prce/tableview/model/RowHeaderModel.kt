/*
 * Holds the text shown in one row header of the table view.
 */
package com.ixdetec.stocksystem.stok.prce.tableview.model

class RowHeaderModel(val data: String)
