/*
 * Lists Trde_V4 payment records, one row each showing dateA, the sum payA + payB, the two parts on
 * their own, and a running number. ListAdapter holds the list, and DiffUtilCallback matches old
 * rows to new ones. The context field is filled in onCreateViewHolder before any binding happens.
 */
package com.ixdetec.stocksystem.dure.dman.adpt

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
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V4

class DmanC2_AdptA: ListAdapter<Trde_V4, DmanC2_AdptA.ViewHolder>(DiffUtilCallback()){
    var context: Context? = null

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val trdeD2DateA: TextView = view.findViewById(R.id.trdeD2DateA)
        val trdeD2CostA: TextView = view.findViewById(R.id.trdeD2CostA)
        val trdeD2CostB: TextView = view.findViewById(R.id.trdeD2CostB)
        val trdeD2CostC: TextView = view.findViewById(R.id.trdeD2CostC)
        val dmanC2Seq: TextView = view.findViewById(R.id.dmanC2Seq)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val cell = layoutInflater.inflate(R.layout.dman_c_2_item_a, parent, false)
        return ViewHolder(cell)
    }
    /**
     * For payA 1000 and payB 500, the first cost column gets the formatted 1500 and the next two
     * get 1000 and 500. With 5 items, the row at position 0 is numbered 5 and the row at position
     * 4 is numbered 1.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.trdeD2DateA.text = getItem(position).dateA
        holder.trdeD2CostA.text = Func.numberCommaConverter( getItem(position).payA + getItem(position).payB )
        holder.trdeD2CostB.text = Func.numberCommaConverter( getItem(position).payA )
        holder.trdeD2CostC.text = Func.numberCommaConverter( getItem(position).payB )
        // Sequence numbers count down from the top of the list
        holder.dmanC2Seq.text = ( itemCount - position ).toString()
    }
    class DiffUtilCallback : DiffUtil.ItemCallback<Trde_V4>() {
        /**
         * A row is the same item only when seq, ceLoan, procA, payA, payB, dSecA, dateA and dateR
         * all match.
         */
        override fun areItemsTheSame(oldItem: Trde_V4, newItem: Trde_V4) =
            (oldItem.seq == newItem.seq) and
                (oldItem.ceLoan == newItem.ceLoan) and
                (oldItem.procA == newItem.procA) and
                (oldItem.payA == newItem.payA) and
                (oldItem.payB == newItem.payB) and
                (oldItem.dSecA == newItem.dSecA) and
                (oldItem.dateA == newItem.dateA) and
                (oldItem.dateR == newItem.dateR)
        /**
         * Decides whether a matched row is rebound, using Trde_V4's own equality.
         */
        override fun areContentsTheSame(oldItem: Trde_V4, newItem: Trde_V4) = oldItem == newItem
    }
}
