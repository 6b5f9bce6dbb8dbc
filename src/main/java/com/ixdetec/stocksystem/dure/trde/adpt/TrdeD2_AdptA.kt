/*
 * Displays TrdeD2_V1 rows in a RecyclerView, each with a date, three comma-formatted amounts and a
 * running number. DiffUtilCallback lets ListAdapter match items by four of their fields and redraw
 * a row when equals reports a change. onCreateViewHolder inflates the row layout and records the
 * parent's context. onBindViewHolder fills the holder's five text views from the item at that
 * position.
 */
package com.ixdetec.stocksystem.dure.trde.adpt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func.numberCommaConverter
import com.ixdetec.stocksystem.dure.trde.gson.TrdeD2_V1

class TrdeD2_AdptA : ListAdapter<TrdeD2_V1, TrdeD2_AdptA.ViewHolder>(DiffUtilCallback()) {

    var context: Context? = null

    class DiffUtilCallback : DiffUtil.ItemCallback<TrdeD2_V1>() {
        /**
         * An item counts as the same when payA, dateA, procA and payB all match. The
         * non-short-circuit and evaluates all four comparisons.
         */
        override fun areItemsTheSame(oldItem: TrdeD2_V1, newItem: TrdeD2_V1): Boolean {
            return (oldItem.payA == newItem.payA) and
                    (oldItem.dateA == newItem.dateA) and
                    (oldItem.procA == newItem.procA) and
                    (oldItem.payB == newItem.payB)
        }

        override fun areContentsTheSame(oldItem: TrdeD2_V1, newItem: TrdeD2_V1): Boolean {
            return oldItem == newItem
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // context is overwritten with the parent's context each time a holder is created, and
        // stays null until the first one.
        context = parent.context

        val view = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.trde_d_2_item_a, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View)  : RecyclerView.ViewHolder(view) {
        val trdeD2DateA : TextView = view.findViewById(R.id.trdeD2DateA)
        val trdeD2CostA : TextView = view.findViewById(R.id.trdeD2CostA)
        val trdeD2CostB : TextView = view.findViewById(R.id.trdeD2CostB)
        val trdeD2CostC : TextView = view.findViewById(R.id.trdeD2CostC)
        val trdeD2Seq   : TextView = view.findViewById(R.id.trdeD2Seq)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.trdeD2DateA.text = getItem(position).dateA
        // CostA shows payA and payB combined, while CostB and CostC each show one of them on its
        // own, all through numberCommaConverter.
        holder.trdeD2CostA.text = numberCommaConverter(getItem(position).payA + getItem(position).payB)
        holder.trdeD2CostB.text = numberCommaConverter(getItem(position).payA)
        holder.trdeD2CostC.text = numberCommaConverter(getItem(position).payB)
        // Numbers count down from the end of the list: with 5 items, position 0 shows 5 and
        // position 4 shows 1.
        holder.trdeD2Seq.text   = (itemCount-position).toString()
    }
}
