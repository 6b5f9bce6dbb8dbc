/*
 * Tells the adapter's diffing that two price rows are the same item when company name, date and
 * cost all match, and that their contents match when they are equal.
 */
package com.ixdetec.stocksystem.stok.prce.adpt

import androidx.recyclerview.widget.DiffUtil
import com.ixdetec.stocksystem.stok.prce.gson.PrceA_V1

class DiffUtilCallback : DiffUtil.ItemCallback<PrceA_V1>() {

    override fun areItemsTheSame(oldItem: PrceA_V1, newItem: PrceA_V1): Boolean {
        // The infix and does not short-circuit, so all three comparisons always run.
        return (oldItem.comNm == newItem.comNm) and
                (oldItem.dateY == newItem.dateY) and
                (oldItem.costA == newItem.costA)
    }

    override fun areContentsTheSame(oldItem: PrceA_V1, newItem: PrceA_V1): Boolean {
        return oldItem == newItem
    }
}
