/*
 * Lists the amounts of one column as text rows, with a separate layout for the first row, the last
 * row and the rows between. getItemViewType assigns 0, 2 or 1 by position, and onCreateViewHolder
 * maps those numbers to layouts, so the two must stay in step. Zero amounts are blanked except on
 * the last row, and row height follows dSecB.
 */
package com.ixdetec.stocksystem.saly.pay.adpt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.saly.pay.gson.PayC_V1
import java.util.Objects

/**
 * 지급합계 [RecyclerView] adapter (listItem 3)
 */
class PayC_AdptA
  : ListAdapter<PayC_V1, PayC_AdptA.ViewHolder>(DiffUtilCallback()) {

  class ViewHolder(view : View): RecyclerView.ViewHolder(view){
    val pmanBitem1TextView1: TextView = itemView.findViewById(R.id.pmanBitem1TextView1)
  }

  var context : Context? = null

  // With a single item, position 0 is matched first, so that row gets type 0 and not type 2.
  override fun getItemViewType(position: Int): Int {
    return when(position) {
      0 -> 0
      itemCount - 1 -> 2
      else -> 1
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    context = parent.context
    val inflater = Objects.requireNonNull(context!!
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
    // Type 1 gets pay_b_item_1, type 2 gets pay_b_item_1c, and type 0 falls to pay_b_item_1b
    // through else.
    val view: View = when(viewType) {
      1 -> {
        inflater.inflate(R.layout.pay_b_item_1, parent, false)
      }
      2 -> {
        inflater.inflate(R.layout.pay_b_item_1c, parent, false)
      }
      else -> {
        inflater.inflate(R.layout.pay_b_item_1b, parent, false)
      }
    }
    return ViewHolder(view)
  }
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // The last row is always passed to numberCommaConverter, even when its value is "0". Example:
    // the values "0", "1200", "0", "0" show as empty, formatted 1200, empty, and formatted 0.
    holder.pmanBitem1TextView1.text =
      if ((getItem(position).value == "0") and (position != itemCount -1)) {
        ""
      } else {
        Func.numberCommaConverter(getItem(position).value)
      }

    // When dSecB is "1", the row is given a fixed height of 140 pixels; other rows wrap their text.
    if (getItem(position).dSecB == "1") {
      holder.pmanBitem1TextView1.layoutParams.height = 140
      holder.pmanBitem1TextView1.requestLayout()
    } else {
      holder.pmanBitem1TextView1.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
      holder.pmanBitem1TextView1.requestLayout()
    }
  }

  class DiffUtilCallback : DiffUtil.ItemCallback<PayC_V1>() {
    override fun areItemsTheSame(oldItem: PayC_V1, newItem: PayC_V1): Boolean {
      // Identity rests on the value alone, so two rows with equal amounts count as the same item.
      return oldItem.value == newItem.value
    }
    override fun areContentsTheSame(oldItem: PayC_V1, newItem: PayC_V1): Boolean {
      return oldItem == newItem
    }
  }
}
