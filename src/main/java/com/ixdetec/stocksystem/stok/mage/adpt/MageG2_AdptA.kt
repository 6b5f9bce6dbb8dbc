/*
 * Renders MageG2_V1 records as numbered rows of userNm, sumSockA and perSockA, inflated from
 * mage_g_2_item_1. Rows are display-only: binding only assigns text and attaches no click handler.
 * Items are supplied through ListAdapter's list submission, and DiffUtilCallback decides which
 * rows are kept, moved or replaced when a new list arrives.
 */
package com.ixdetec.stocksystem.stok.mage.adpt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.stok.mage.gson.MageG2_V1

class MageG2_AdptA()
    : ListAdapter<MageG2_V1, MageG2_AdptA.ViewHolder>(DiffUtilCallback()) {

    class DiffUtilCallback : DiffUtil.ItemCallback<MageG2_V1>() {

        /**
         * Identity combines sumSockA, comNm, userNm and perSockA, so editing any one of them is
         * seen as replacing the row rather than updating it.
         */
        override fun areItemsTheSame(oldItem: MageG2_V1, newItem: MageG2_V1): Boolean {
            return (oldItem.sumSockA == newItem.sumSockA
                    && oldItem.comNm == newItem.comNm
                    && oldItem.userNm == newItem.userNm
                    && oldItem.perSockA == newItem.perSockA
                    )
        }

        override fun areContentsTheSame(oldItem: MageG2_V1, newItem: MageG2_V1) =
            oldItem == newItem
    }

    /**
     * lateinit, so reading it before setOnClickListener has been called throws.
     */
    lateinit var mMageGListener : MageG2_AdptA.MageGClickListener
    var context : Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val layoutInflater: LayoutInflater =
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The row is inflated without being attached to parent, because RecyclerView adds the view
        // itself.
        val view = layoutInflater.inflate(R.layout.mage_g_2_item_1,parent,false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The sequence number is the 1-based display position, not a field of the record, so
        // position 0 shows 1 and the numbers shift when rows are inserted or removed above.
        holder.mageG2Item1Seq.text = (position + 1).toString()
        holder.mageG2Item1UserNm.text = getItem(position).userNm
        holder.mageG2Item1sumSockA.text = getItem(position).sumSockA
        holder.mageG2Item1perSockA.text = getItem(position).perSockA
    }

    fun setOnClickListener(mMageGListener: MageGClickListener) {
        this.mMageGListener = mMageGListener
    }
    interface MageGClickListener {
        fun setOnClickListener(data: MageG2_V1, selected: Int)
    }

    /**
     * Looks up the four text views once per inflated row, so binding only has to assign text.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val mageG2Item1Seq: TextView = view.findViewById<TextView>(R.id.mageG2Item1Seq)
        val mageG2Item1UserNm: TextView = view.findViewById<TextView>(R.id.mageG2Item1UserNm)
        val mageG2Item1sumSockA: TextView = view.findViewById<TextView>(R.id.mageG2Item1sumSockA)
        val mageG2Item1perSockA: TextView = view.findViewById<TextView>(R.id.mageG2Item1perSockA)
    }
}
