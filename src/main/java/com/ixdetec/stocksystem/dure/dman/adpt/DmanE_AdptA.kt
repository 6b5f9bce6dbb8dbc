/*
 * Binds a list of DmanE_V1 records into dman_e_item_a rows, showing a date, two names and two
 * comma-formatted amounts. Updates go through ListAdapter, whose DiffUtilCallback decides which
 * rows changed. A tap on a row is passed, with that row's record, to the listener registered
 * through setOnClickListener.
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
import com.ixdetec.stocksystem.dure.dman.gson.DmanE_V1

class DmanE_AdptA: ListAdapter<DmanE_V1, DmanE_AdptA.ViewHolder>(DiffUtilCallback()) {
    /**
     * Holds the parent's context, taken in onCreateViewHolder; it stays null until the first row
     * is created.
     */
    var context: Context? = null
    /**
     * Reading this before setOnClickListener throws UninitializedPropertyAccessException, so
     * register a listener before any row can be tapped.
     */
    lateinit var mClickListener: SetOnClickListener

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val dmanEItemALayout: LinearLayout = view.findViewById(R.id.dmanEItemALayout)
        val dmanEItemADateA: TextView = view.findViewById(R.id.dmanEItemADateA)
        val dmanEItemAAmbNm: TextView = view.findViewById(R.id.dmanEItemAAmbNm)
        val dmanEItemAUserNm: TextView = view.findViewById(R.id.dmanEItemAUserNm)
        val dmanEItemAPayA: TextView = view.findViewById(R.id.dmanEItemAPayA)
        val dmanEItemAPayB: TextView = view.findViewById(R.id.dmanEItemAPayB)
    }

    class DiffUtilCallback: DiffUtil.ItemCallback<DmanE_V1>(){
        override fun areItemsTheSame(oldItem: DmanE_V1, newItem: DmanE_V1): Boolean {
            // Identity requires all six compared fields to match, so a change to any of them is
            // diffed as a remove plus an insert, not an in-place rebind.
            return (oldItem.CeLoan==newItem.CeLoan) and
                    (oldItem.AmbNm==newItem.AmbNm) and
                    (oldItem.DateA==newItem.DateA) and
                    (oldItem.PayA==newItem.PayA) and
                    (oldItem.PayB==newItem.PayB) and
                    (oldItem.UserNm==newItem.UserNm)
        }
        override fun areContentsTheSame(oldItem: DmanE_V1, newItem: DmanE_V1): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val inflater = context!!
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        val view =inflater.inflate(R.layout.dman_e_item_a, parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.dmanEItemADateA.text = getItem(position).DateA
        holder.dmanEItemAAmbNm.text = getItem(position).AmbNm
        holder.dmanEItemAUserNm.text = getItem(position).UserNm
        holder.dmanEItemAPayA.text =
            Func.numberCommaConverter(getItem(position).PayA)
        holder.dmanEItemAPayB.text =
            Func.numberCommaConverter(getItem(position).PayB)
        holder.dmanEItemALayout.setOnClickListener {
            // Reads the position at click time, so a row that moved after binding still reports
            // its current record.
            mClickListener.onClick(getItem(holder.bindingAdapterPosition))
        }
    }

    interface SetOnClickListener{
        fun onClick(data: DmanE_V1)
    }
    fun setOnClickListener(clickListener: SetOnClickListener){
        mClickListener = clickListener
    }
}
