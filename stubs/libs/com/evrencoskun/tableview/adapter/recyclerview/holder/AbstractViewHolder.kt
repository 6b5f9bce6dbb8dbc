// Stand-in for the unserved library TableView (com.evrencoskun.tableview): only the members this app calls, written from the app's callers.
package com.evrencoskun.tableview.adapter.recyclerview.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one cell, column header or row header of the table.
 */
open class AbstractViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
