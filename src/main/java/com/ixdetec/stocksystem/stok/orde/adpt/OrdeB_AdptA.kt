/*
 * Shows OrdeB_V1 items as rows of comNm and comma-formatted costA, and applies list updates
 * through DiffUtilCallback. mType 0 makes rows white and clickable, while any other value makes
 * them light gray with no click action. The row whose ceCom matches Sson.CeCom is always made
 * white and clickable. A tap converts ceCom and costA with toInt and reports them, with comNm, to
 * the OrdeBClickListener registered through setOnClickListener.
 */
package com.ixdetec.stocksystem.stok.orde.adpt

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
import com.ixdetec.stocksystem.stok.orde.gson.OrdeB_V1

class OrdeB_AdptA(var mType: Int) : ListAdapter<OrdeB_V1, OrdeB_AdptA.ViewHolder>(DiffUtilCallback()) {
    /**
     * Taken from the parent in onCreateViewHolder and read with !! during binding, which always
     * happens after a view holder has been created.
     */
    var context: Context? = null
    /**
     * Must be set through setOnClickListener before any row is tapped, because reading it while
     * unset throws UninitializedPropertyAccessException.
     */
    lateinit var mListener: OrdeBClickListener

    class ViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {
        val ordeBComNm: TextView = view.findViewById(R.id.ordeBComNm)
        val ordeBCostA: TextView = view.findViewById(R.id.ordeBCostA)
        val ordeBItemLinearLayout: LinearLayout = view.findViewById(R.id.ordeBItemLinearLayout)
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<OrdeB_V1>() {
        /**
         * costA is part of an item's identity, so a price change for the same ceCom makes DiffUtil
         * treat the row as removed and a new one inserted, not as changed.
         */
        override fun areItemsTheSame(oldItem: OrdeB_V1, newItem: OrdeB_V1): Boolean {
            return oldItem.ceCom == newItem.ceCom &&
                    oldItem.comNm == newItem.comNm &&
                    oldItem.costA == newItem.costA
        }

        override fun areContentsTheSame(oldItem: OrdeB_V1, newItem: OrdeB_V1): Boolean {
            return oldItem == newItem
        }
    }

    interface OrdeBClickListener {
        fun setOnClickListener(commodityCode: Int, comNm: String, costA: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.orde_b_item_1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.ordeBComNm.text = getItem(position).comNm
        holder.ordeBCostA.text = Func.numberCommaConverter(getItem(position).costA)
        // Both branches set the background and the click listener, so a recycled view never keeps
        // the settings of the row it showed before.
        if (mType == 0) {
            holder.ordeBItemLinearLayout.background = ContextCompat.getDrawable(context!!, R.color.white)
            holder.ordeBItemLinearLayout.setOnClickListener {
                // The position is read when the row is tapped, so the item reported is the one now
                // in that row even if the list has changed since binding.
                val position = holder.bindingAdapterPosition
                mListener.setOnClickListener(
                    getItem(position).ceCom.toInt(),
                    getItem(position).comNm,
                    getItem(position).costA.toInt())
            }
        } else {
            holder.ordeBItemLinearLayout.background = ContextCompat.getDrawable(context!!, R.color.very_light_gray)
            holder.ordeBItemLinearLayout.setOnClickListener(null)
        }

        //  선택된 상품이었다면
        if (getItem(position).ceCom == Sson.CeCom(context).toString()) {
            // Runs after the mType branch and overrides it: with mType 1, the matching row becomes
            // white and is the only row that can be tapped.
            holder.ordeBItemLinearLayout.setOnClickListener {
                val position = holder.bindingAdapterPosition
                mListener.setOnClickListener(getItem(position).ceCom.toInt(),
                    getItem(position).comNm, getItem(position).costA.toInt())
            }
            holder.ordeBItemLinearLayout.background = ContextCompat.getDrawable(context!!, R.color.white)
        }
    }

    fun setOnClickListener(listener: OrdeBClickListener) {
        mListener = listener
    }
}
