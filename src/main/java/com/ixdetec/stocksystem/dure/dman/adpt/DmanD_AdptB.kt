/*
 * Shows DmanD_V3 records as rows with a date, two names, DSecANm and a price, and hands the tapped
 * record to a registered listener. Records arrive through ListAdapter's submitList, and
 * DiffUtilCallback decides which rows move or change. onCreateViewHolder inflates dman_d_item_a,
 * and onBindViewHolder fills the five text cells and wires the click on the row layout.
 * setOnClickListener must be called before the first tap, because the lateinit listener is invoked
 * without a check.
 */
package com.ixdetec.stocksystem.dure.dman.adpt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.dure.dman.gson.DmanD_V3

class DmanD_AdptB : ListAdapter<DmanD_V3, DmanD_AdptB.ViewHolder>(DiffUtilCallback()) {

    /*Fields*/
    var context: Context? = null

    /*Fields*/
    lateinit var mClickListener: SetOnClickListener

    /**
     * The whole DmanD_V3 record is handed over, unlike DmanD_AdptA's listener, which receives only
     * procA.
     */
    interface SetOnClickListener {
        fun onClick(data: DmanD_V3)
    }

    /*Override fun*/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Assigned before inflation because the inflater on the next line is obtained from it.
        this.context = parent.context

        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return ViewHolder(inflater.inflate(R.layout.dman_d_item_a, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.dmanDItemDateR.text = getItem(position).DateR
        holder.dmanDItemAmbNm.text = getItem(position).AmbNm
        holder.dmanDItemUserNm.text = getItem(position).UserNm
        // The cell named DSecA shows DSecANm, the name field, not the DSecA field that the diff
        // also compares.
        holder.dmanDItemDSecA.text = getItem(position).DSecANm
        // Only the price goes through Func.numberCommaConverter; the other cells show the stored
        // strings.
        holder.dmanDItemPrceA.text = Func.numberCommaConverter(getItem(position).PrceA)

        /*Click Listener*/
        holder.dmanDItemALayout.setOnClickListener {
            // The record is resolved from the current list at tap time, so a row moved by a later
            // submitList still reports its own record.
            val data = getItem(holder.bindingAdapterPosition)
            mClickListener.onClick(data)
        }
    }

    /*Adapter Click Listener*/
    fun setOnClickListener(clickListener: SetOnClickListener) {
        this.mClickListener = clickListener
    }

    /**
     * The six views are looked up once per holder, and the LinearLayout is kept because it, not a
     * text cell, carries the click.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val dmanDItemDateR: TextView = view.findViewById(R.id.dmanDItemDateR)
        val dmanDItemAmbNm: TextView = view.findViewById(R.id.dmanDItemAmbNm)
        val dmanDItemUserNm: TextView = view.findViewById(R.id.dmanDItemUserNm)
        val dmanDItemDSecA: TextView = view.findViewById(R.id.dmanDItemDSecA)
        val dmanDItemPrceA: TextView = view.findViewById(R.id.dmanDItemPrceA)
        val dmanDItemALayout: LinearLayout = view.findViewById(R.id.dmanDItemALayout)

    }

    /*Callback*/
    class DiffUtilCallback : DiffUtil.ItemCallback<DmanD_V3>() {
        override fun areItemsTheSame(
            oldItem: DmanD_V3,
            newItem: DmanD_V3
        ): Boolean {
            // Identity requires all thirteen listed fields to match, so a record whose PayB alone
            // changes is treated as a removal plus an insertion rather than an update of the same
            // row.
            return oldItem.Seq == newItem.Seq
                   && oldItem.CeUser == newItem.CeUser
                   && oldItem.DateR == newItem.DateR
                   && oldItem.AmbNm == newItem.AmbNm
                   && oldItem.UserNm == newItem.UserNm
                   && oldItem.DSecANm == newItem.DSecANm
                   && oldItem.DSecA == newItem.DSecA
                   && oldItem.PrceA == newItem.PrceA
                   && oldItem.PayA == newItem.PayA
                   && oldItem.PayB == newItem.PayB
                   && oldItem.RateA == newItem.RateA
                   && oldItem.DateA == newItem.DateA
                   && oldItem.DateB == newItem.DateB
        }

        override fun areContentsTheSame(
            oldItem: DmanD_V3,
            newItem: DmanD_V3
        ): Boolean {
            // Uses DmanD_V3's equals, and is only consulted for pairs that passed areItemsTheSame.
            return oldItem == newItem
        }
    }
}
