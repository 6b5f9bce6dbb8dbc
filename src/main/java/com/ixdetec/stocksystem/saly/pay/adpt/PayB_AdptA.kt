/*
 * Shows a pay statement as one row per PayB_V1. Each row is stretched to the width passed in,
 * labelled with acntNm, and shows iComA after it is decoded and comma-formatted. Rows whose label
 * contains one of three summary labels get a highlight background and text colour. Every other row
 * is reset, so recycled views do not keep the highlight. Items count as the same row when four
 * fields match, and as unchanged when they are equal.
 */
package com.ixdetec.stocksystem.saly.pay.adpt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.saly.pay.gson.PayB_V1
import java.util.Objects

/**
 * 급여명세서 [RecyclerView] adapter (listItem 1)
 */
class PayB_AdptA(val width : Int)
  : ListAdapter<PayB_V1, PayB_AdptA.ViewHolder>(DiffUtilCallback()) {

  class ViewHolder(view : View): RecyclerView.ViewHolder(view){
    val payBitem1TextView1: TextView = itemView.findViewById(R.id.payBitem1TextView1)
    val payBitem1TextView2: TextView = itemView.findViewById(R.id.payBitem1TextView2)
    val payBitem1Layout: LinearLayout = itemView.findViewById(R.id.payBitem1Layout)
  }

  /**
   * Set when a view holder is created and read with !! during binding; RecyclerView creates a
   * holder before binding it, so the value is present by the time onBindViewHolder runs.
   */
  var context : Context? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    context = parent.context
    val inflater = Objects.requireNonNull(context!!
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
    return ViewHolder(inflater.inflate(R.layout.pay_b_item_1_a, parent, false))
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // item1 width
    holder.payBitem1Layout.layoutParams.width = width
    // requestLayout is needed because the width is changed on the existing layout params object
    // rather than by assigning new params.
    holder.payBitem1Layout.requestLayout()

    holder.payBitem1TextView1.text = getItem(position).acntNm

    // 합계 항목은 강조 색상 적용
    if (getItem(position).acntNm.contains("지급합계")) {
      holder.payBitem1TextView2
        .background = ContextCompat.getDrawable(context!!, R.color.payBBackGroundColor)
      holder.payBitem1TextView2
        .setTextColor(ContextCompat.getColor(context!!, R.color.payBTextColor))
    }

    else if (getItem(position).acntNm.contains("차인지급")) {
      holder.payBitem1TextView2
        .background = ContextCompat.getDrawable(context!!, R.color.payBBackGroundColor)
      holder.payBitem1TextView2
        .setTextColor(ContextCompat.getColor(context!!, R.color.payBTextColor))
    }

    else if (getItem(position).acntNm.contains("공제합계")) {
      holder.payBitem1TextView2
        .background = ContextCompat.getDrawable(context!!, R.color.payBBackGroundColor)
      holder.payBitem1TextView2
        .setTextColor(ContextCompat.getColor(context!!, R.color.payBTextColor))
    }

    // 재사용된 행의 강조 색상 해제
    else {
      holder.payBitem1TextView2.background = null
      holder.payBitem1TextView2.setTextColor(ContextCompat.getColor(context!!, R.color.black))
    }

    // An empty iComA yields an empty cell without calling decode. Any other value is decoded with
    // Sson.Jumin and Sson.DateA of the current context, then passed to Func.numberCommaConverter.
    holder.payBitem1TextView2.text = if (getItem(position).iComA != "") {
      Func.numberCommaConverter(Func.decode(Sson.Jumin(context), Sson.DateA(context),
        getItem(position).iComA))
    }

    else ""
  }

  class DiffUtilCallback : DiffUtil.ItemCallback<PayB_V1>() {
    override fun areItemsTheSame(oldItem: PayB_V1, newItem: PayB_V1): Boolean {
      // The plain and evaluates all four comparisons; a row is the same item only when acntNm,
      // ceAcnt, iComA and dSecA all match.
      return (oldItem.acntNm == newItem.acntNm) and (oldItem.ceAcnt == newItem.ceAcnt) and
          (oldItem.iComA == newItem.iComA) and (oldItem.dSecA == newItem.dSecA)
    }
    override fun areContentsTheSame(oldItem: PayB_V1, newItem: PayB_V1): Boolean {
      return oldItem == newItem
    }
  }
}
