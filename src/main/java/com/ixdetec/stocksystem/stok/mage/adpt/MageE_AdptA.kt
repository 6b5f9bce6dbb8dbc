/*
 * Shows MageE_V1 records as rows of comNm, costA and three date fields, and highlights at most one
 * row. The highlight is tracked in the caller-owned selectCheckList, where 1 marks the selected
 * position and 0 marks the rest. A row click rewrites that list, reports the record and its new
 * state to the listener set through setOnClickListener, then rebinds all rows so that selectedRow
 * redraws the highlight from the list. The listener must be set before any row is clicked, and the
 * list needs an entry for every position.
 */
package com.ixdetec.stocksystem.stok.mage.adpt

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
import com.ixdetec.stocksystem.stok.mage.gson.MageE_V1

/**
 * selectCheckList is read and written by position and stays shared with the caller, so its size
 * must be at least the item count or binding throws an index error.
 */
class MageE_AdptA(val selectCheckList : ArrayList<Int>)
    : ListAdapter<MageE_V1, MageE_AdptA.ViewHolder>(DiffUtilCallback()) {

    class DiffUtilCallback : DiffUtil.ItemCallback<MageE_V1>() {

        /**
         * Two records count as the same item only when all eight listed fields match, so a change
         * to any of them makes DiffUtil treat the row as removed and inserted rather than updated
         * in place.
         */
        override fun areItemsTheSame(oldItem: MageE_V1, newItem: MageE_V1): Boolean {
            return (oldItem.ceCom == newItem.ceCom
                    && oldItem.comNm == newItem.comNm
                    && oldItem.cePrce == newItem.cePrce
                    && oldItem.costA == newItem.costA
                    && oldItem.costB == newItem.costB
                    && oldItem.dateR == newItem.dateR
                    && oldItem.dateB == newItem.dateB
                    && oldItem.dateY == newItem.dateY
                    )
        }

        override fun areContentsTheSame(oldItem: MageE_V1, newItem: MageE_V1) =
            oldItem == newItem
    }

    /**
     * lateinit, so the first row click throws if setOnClickListener was never called.
     */
    lateinit var mMageEListener : MageEClickListener
    /**
     * Set when the first row view is created and reused by selectedRow to resolve colors; it is
     * null until then.
     */
    var context : Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val layoutInflater: LayoutInflater =
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.mage_e_item_1,parent,false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mageEItem1.text = getItem(position).comNm
        holder.mageEItem2.text = getItem(position).costA
        holder.mageEItem4.text = getItem(position).dateR
        holder.mageEItem5.text = getItem(position).dateB
        holder.mageEItem6.text = getItem(position).dateY

        // Single selection: selecting a row clears all others, clicking a selected row deselects it
        holder.megeEItem1Layout.setOnClickListener {
            // Example: with [0,1,0], a click on position 2 zeroes every entry and then sets
            // position 2, giving [0,0,1] and a callback with 1; a second click on position 2 gives
            // [0,0,0] and a callback with 0.
            if (selectCheckList[position] != 1) {
                for (i in 0 .. selectCheckList.size - 1)
                    selectCheckList[i] = 0
                selectCheckList[position] = 1
                mMageEListener.setOnClickListener(getItem(position), 1)
            } else{
                selectCheckList[position] = 0
                mMageEListener.setOnClickListener(getItem(position), 0)
            }

            // Rebinds every row, not just the clicked one, because a previously selected row
            // elsewhere must also lose its highlight.
            notifyDataSetChanged()
        }

        // Resets to the unselected look first, because a recycled holder may still carry the
        // highlight from another position.
        selectedRow(holder, false)
        if (selectCheckList[position] == 1)
            selectedRow(holder, true)

    }

    fun setOnClickListener(mMageEListener: MageEClickListener) {
        this.mMageEListener = mMageEListener
    }
    interface MageEClickListener {
        fun setOnClickListener(data: MageE_V1, selected: Int)
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val mageEItem1: TextView = view.findViewById<TextView>(R.id.mageEItem1)
        val mageEItem2: TextView = view.findViewById<TextView>(R.id.mageEItem2)
        val mageEItem4: TextView = view.findViewById<TextView>(R.id.mageEItem4)
        val mageEItem5: TextView = view.findViewById<TextView>(R.id.mageEItem5)
        val mageEItem6: TextView = view.findViewById<TextView>(R.id.mageEItem6)
        val megeEItem1Layout: LinearLayout = view.findViewById<LinearLayout>(R.id.megeEItem1Layout)
    }

    /**
     * Applies one look to all five text views: a grayText background with white text when
     * selected, and a white background with black text otherwise.
     */
    private fun selectedRow(holder : ViewHolder, isSelect : Boolean) {
        val textList = ArrayList<TextView>()
        textList.add(holder.mageEItem1)
        textList.add(holder.mageEItem2)
        textList.add(holder.mageEItem4)
        textList.add(holder.mageEItem5)
        textList.add(holder.mageEItem6)

        if (isSelect) {
            for (i in textList) {
                i.background = ContextCompat.getDrawable(context!!, R.color.grayText)
                i.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            }
        } else {
            for (i in textList) {
                i.background = ContextCompat.getDrawable(context!!, R.color.white)
                i.setTextColor(ContextCompat.getColor(context!!, R.color.black))
            }
        }
    }


}
