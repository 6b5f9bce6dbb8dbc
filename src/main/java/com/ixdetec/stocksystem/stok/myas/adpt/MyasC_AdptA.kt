/*
 * Lists MyasC_V1 entries in one of two row layouts, chosen once by mType when the adapter is
 * built. getItemViewType returns mType for every row, so onCreateViewHolder receives it as
 * viewType. It inflates myas_c_item_1 for 1 and myas_c_item_2 for any other value, then passes the
 * type to ViewHolder, which looks up the company-name view only for 2. Binding fills the same five
 * fields in every row and the name only when mType is 2.
 */
package com.ixdetec.stocksystem.stok.myas.adpt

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
import com.ixdetec.stocksystem.stok.myas.gson.MyasC_V1

class MyasC_AdptA(val mType: Int) : ListAdapter<MyasC_V1, MyasC_AdptA.ViewHolder>(DiffUtilCallback()) {

    var context: Context? = null

    class ViewHolder(view: View, mType: Int) : RecyclerView.ViewHolder(view) {
        val myasCItem1DateR: TextView = view.findViewById(R.id.myasCItem1DateR)
        val myasCItem1SockA: TextView = view.findViewById(R.id.myasCItem1SockA)
        val myasCItem1CostA: TextView = view.findViewById(R.id.myasCItem1CostA)
        val myasCItem1sumCost: TextView = view.findViewById(R.id.myasCItem1sumCost)
        val myasCItem1DSecA: TextView = view.findViewById(R.id.myasCItem1DSecA)

        /**
         * Stays unassigned unless mType is 2, and reading it then would throw, so binding checks
         * the same condition before using it.
         */
        lateinit var myasCItem1ComNm: TextView

        init {
            when (mType) {
                2 -> myasCItem1ComNm = view.findViewById(R.id.myasCItem1ComNm)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // For example, mType 3 inflates myas_c_item_2 but never looks up or fills the name view.
        return when (viewType) {
            1 -> ViewHolder(inflater.inflate(R.layout.myas_c_item_1, parent, false), viewType)
            else -> ViewHolder(inflater.inflate(R.layout.myas_c_item_2, parent, false), viewType)
        }
    }
    override fun getItemViewType(position: Int): Int = mType


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.myasCItem1DateR.text = Func.numberCommaConverter(getItem(position).dateR)
        holder.myasCItem1SockA.text = Func.numberCommaConverter(getItem(position).sockA)
        holder.myasCItem1CostA.text = Func.numberCommaConverter(getItem(position).costA)
        holder.myasCItem1sumCost.text = Func.numberCommaConverter(getItem(position).sumCost)
        holder.myasCItem1DSecA.text = Func.numberCommaConverter(getItem(position).dSecA)

        if (mType == 2) holder.myasCItem1ComNm.text = Func.numberCommaConverter(getItem(position).comNm)
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<MyasC_V1>() {
        override fun areItemsTheSame(oldItem: MyasC_V1, newItem: MyasC_V1): Boolean {
            // All seven fields must match for DiffUtil to treat two entries as one item, so any
            // changed value is shown as a removal plus an insertion.
            return  (oldItem.sumCost == newItem.sumCost) and (oldItem.comNm == newItem.comNm) and
                    (oldItem.costA == newItem.costA) and (oldItem.dSecA == newItem.dSecA) and
                    (oldItem.dateR == newItem.dateR) and (oldItem.sockA == newItem.sockA) and
                    (oldItem.type == newItem.type)
        }

        override fun areContentsTheSame(oldItem: MyasC_V1, newItem: MyasC_V1) = oldItem == newItem
    }
}
