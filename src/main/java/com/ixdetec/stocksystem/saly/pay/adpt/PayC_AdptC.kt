/*
 * Renders one column of PayC_V1 values as plain text rows, with top, middle and bottom layouts
 * chosen by position. getItemViewType labels the first row 0, the last row 2 and the rest 1.
 * onCreateViewHolder inflates pay_c_item_3_top, pay_c_item_3_btm or pay_c_item_3 for those
 * numbers. Unlike PayC_AdptA, the value is shown as is and zero values are not blanked.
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
import com.ixdetec.stocksystem.saly.pay.gson.PayC_V1
import java.util.Objects

/**
 * 급여명세서 [RecyclerView] adapter (listItem 3)
 */
class PayC_AdptC
  : ListAdapter<PayC_V1, PayC_AdptC.ViewHolder>(DiffUtilCallback()) {

  class ViewHolder(view : View): RecyclerView.ViewHolder(view){
    val payCitem3TextView1: TextView = itemView.findViewById(R.id.payCitem3TextView1)
  }

  // Captured from the parent in onCreateViewHolder; binding in this adapter does not read it.
  var context : Context? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    context = parent.context
    val inflater = Objects.requireNonNull(context!!
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
    val view: View = when(viewType) {
      0 -> {
        inflater.inflate(R.layout.pay_c_item_3_top, parent, false)
      }
      2 -> {
        inflater.inflate(R.layout.pay_c_item_3_btm, parent, false)
      }
      else -> {
        inflater.inflate(R.layout.pay_c_item_3, parent, false)
      }
    }
    return ViewHolder(view)
  }
  override fun getItemViewType(position: Int): Int {
    // A one-item list gets type 0 because position 0 is matched before itemCount - 1, so that row
    // uses the top layout.
    return when(position) {
      0 -> 0
      itemCount - 1 -> 2
      else -> 1
    }
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.payCitem3TextView1.text = getItem(position).value

    // When dSecB is "1", the row is set to a fixed height of 140 pixels, other rows wrap their
    // text. requestLayout is needed because the layout params are modified in place.
    if (getItem(position).dSecB == "1") {
      holder.payCitem3TextView1.layoutParams.height = 140
      holder.payCitem3TextView1.requestLayout()
    } else {
      holder.payCitem3TextView1.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
      holder.payCitem3TextView1.requestLayout()
    }
  }

  class DiffUtilCallback : DiffUtil.ItemCallback<PayC_V1>() {
    override fun areItemsTheSame(oldItem: PayC_V1, newItem: PayC_V1): Boolean {
      // Identity rests on value alone, so a row whose value changes is treated by DiffUtil as a
      // different item rather than an updated one.
      return oldItem.value == newItem.value
    }
    override fun areContentsTheSame(oldItem: PayC_V1, newItem: PayC_V1): Boolean {
      return oldItem == newItem
    }
  }
}
