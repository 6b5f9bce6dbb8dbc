/*
 * Lists DmanC2_V1 payment records with the same row layout as DmanC2_AdptA, without the running
 * number, and lets the user pick one row. A tap stores the row's position in clickCheck and hands
 * the record to the listener set through setDmanC2BClickListener. It then rebinds every row, so
 * only the picked one gets the highlight colour.
 */
package com.ixdetec.stocksystem.dure.dman.adpt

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
import com.ixdetec.stocksystem.dure.dman.gson.DmanC2_V1

class DmanC2b_AdptA: ListAdapter<DmanC2_V1, DmanC2b_AdptA.ViewHolder>(DiffUtilCallback()){

    var context: Context? = null
    /**
     * Position of the picked row, or -1 while none has been picked. No row has that position, so
     * all rows start white.
     */
    var clickCheck = -1

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val trdeD2DateA: TextView = view.findViewById(R.id.trdeD2DateA)
        val trdeD2CostA: TextView = view.findViewById(R.id.trdeD2CostA)
        val trdeD2CostB: TextView = view.findViewById(R.id.trdeD2CostB)
        val trdeD2CostC: TextView = view.findViewById(R.id.trdeD2CostC)
        val dmanC2bitemLayout: LinearLayout = view.findViewById(R.id.dmanC2bitemLayout)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val cell = layoutInflater.inflate(R.layout.dman_c_2_item_a, parent, false)
        return ViewHolder(cell)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.trdeD2DateA.text = getItem(position).dateA
        holder.trdeD2CostA.text = Func.numberCommaConverter( getItem(position).payA + getItem(position).payB)
        holder.trdeD2CostB.text = Func.numberCommaConverter( getItem(position).payA )
        holder.trdeD2CostC.text = Func.numberCommaConverter( getItem(position).payB )

        // Both branches set the background. This matters because a recycled holder keeps whatever
        // colour it had from an earlier row.
        if (position == clickCheck) {
            holder.dmanC2bitemLayout.background =
                ContextCompat.getDrawable(
                    context!!,
                    R.color.dmanC2bClickColor
                )
        } else {
            holder.dmanC2bitemLayout.background =
                ContextCompat.getDrawable(
                    context!!,
                    R.color.white
                )
        }

        holder.dmanC2bitemLayout.setOnClickListener {
            clickCheck = holder.bindingAdapterPosition
            // The listener is lateinit, so setDmanC2BClickListener has to be called before the
            // first tap, or this line throws UninitializedPropertyAccessException.
            mDmanC2BClickListener.onClick(getItem(clickCheck))
            // Rebinding the whole list is what removes the highlight from the previously picked
            // row.
            notifyDataSetChanged()
        }
    }
    interface DmanC2BClickListener {
        fun onClick(data: DmanC2_V1)
    }
    lateinit var mDmanC2BClickListener : DmanC2BClickListener

    fun setDmanC2BClickListener(dManC2BClickListener : DmanC2BClickListener) {
        mDmanC2BClickListener = dManC2BClickListener
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<DmanC2_V1>() {
        /**
         * Rows are matched on payA, dateA and payB together, so two records that are equal on
         * those three fields are treated as the same item.
         */
        override fun areItemsTheSame(oldItem: DmanC2_V1, newItem: DmanC2_V1) =
            (oldItem.payA == newItem.payA) and
                    (oldItem.dateA == newItem.dateA) and
                    (oldItem.payB == newItem.payB)
        override fun areContentsTheSame(oldItem: DmanC2_V1, newItem: DmanC2_V1) = oldItem == newItem
    }

}
