/*
 * Shows a list of columns, where each outer item is an ArrayList of PayC_V1 drawn by its own
 * nested vertical RecyclerView. Binding builds a fresh LinearLayoutManager and PayC_AdptA for the
 * nested list and submits the item's list to it. The outer diff treats two lists as the same item
 * when their values match position by position.
 */
package com.ixdetec.stocksystem.saly.pay.adpt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.saly.pay.gson.PayC_V1
import java.util.Objects

/**
 * 급여명세서 [RecyclerView] adapter (listItem 2)
 */
class PayC_AdptB
  : ListAdapter<ArrayList<PayC_V1>, PayC_AdptB.ViewHolder>(DiffUtilCallback()) {

  class ViewHolder(view : View): RecyclerView.ViewHolder(view){
    val pmanBItem2RecyclerView: RecyclerView = itemView.findViewById(R.id.pmanBItem2RecyclerView)
  }

  var context : Context? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    context = parent.context
    val inflater = Objects.requireNonNull(context!!
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
    return ViewHolder(inflater.inflate(R.layout.pman_b_item_2, parent, false))
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    // LinearLayoutManager 선언
    val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    // A new layout manager and adapter are created on every bind, so a rebound row replaces the
    // previous nested adapter instead of diffing against it.
    holder.pmanBItem2RecyclerView.layoutManager = linearLayoutManager

    // adapter
    val adapter = PayC_AdptA()

    holder.pmanBItem2RecyclerView.adapter = adapter

    // [submitList] 를 이용하여 adapter 내부 리스트에 item 전달
    adapter.submitList(getItem(position))

  }

  class DiffUtilCallback : DiffUtil.ItemCallback<ArrayList<PayC_V1>>() {
    /**
     * Values are compared index by index; lists of different length are never the same item. Two
     * empty lists count as the same item.
     */
    override fun areItemsTheSame(oldItem: ArrayList<PayC_V1>, newItem: ArrayList<PayC_V1>): Boolean {
      if (oldItem.size != newItem.size) return false
      var isSame = true
      if (newItem.size > 0) {
        // The loop visits every index from 0 to size - 1 and keeps going after a mismatch.
        // Example: old values a, b and new values a, c match at index 0. Then i becomes 1, the
        // mismatch sets isSame to false, j reaches 2, and the loop breaks.
        var i = 0
        while (true) {
          val j = i + 1
          if (oldItem[i].value != newItem[i].value) {
            isSame = false
          }
          if (j < newItem.size) {
            i = j
          }
          else {
            break
          }
        }
      }
      return isSame
    }
    override fun areContentsTheSame(oldItem: ArrayList<PayC_V1>, newItem: ArrayList<PayC_V1>): Boolean {
      // ArrayList equality compares element by element with PayC_V1 equals, so it also needs equal
      // size and order.
      return oldItem == newItem
    }
  }
}
