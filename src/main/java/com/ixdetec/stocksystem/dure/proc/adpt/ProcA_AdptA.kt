/*
 * Shows a list of ProcA_V1 records in a RecyclerView, using DiffUtilCallback to work out row
 * changes when a new list is submitted. onCreateViewHolder inflates each row and stores the
 * parent's context in a shared field, and onBindViewHolder later reads that field to load
 * drawables and strings. Each row gets a badge chosen by DSecA, a date, a price line, and a
 * process label and style chosen by ProcA. A click listener is kept through setOnClickListener.
 */
package com.ixdetec.stocksystem.dure.proc.adpt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.dure.proc.gson.ProcA_V1

class ProcA_AdptA : ListAdapter<ProcA_V1, ProcA_AdptA.ViewHolder>(DiffUtilCallback()) {
    /**
     * Set in onCreateViewHolder and dereferenced with !! during binding, so it relies on a view
     * holder having been created first.
     */
    var context: Context? = null

    /**
     * Being lateinit, reading this before setOnClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: SetItemClickListener
    interface SetItemClickListener {
        fun onClick(data: ProcA_V1)
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val procAItemTypeA: TextView = view.findViewById(R.id.procAItemTypeA)
        val procAItemDateA: TextView = view.findViewById(R.id.procAItemDateA)
        val procAItemPrceA: TextView = view.findViewById(R.id.procAItemPrceA)
        val procAItemProcLayoutA: RelativeLayout = view.findViewById(R.id.procAItemProcLayoutA)
        val procAItemProcTextViewA: TextView = view.findViewById(R.id.procAItemProcTextViewA)
        val procAItemLayout: LinearLayout = view.findViewById(R.id.procAItemLayout)
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<ProcA_V1>() {
        override fun areItemsTheSame(oldItem: ProcA_V1, newItem: ProcA_V1): Boolean {
            // ProcA_V1 is a data class with exactly these seven properties, so this matches
            // oldItem == newItem. Any changed field makes DiffUtil treat the row as a different
            // item rather than an updated one.
            return (oldItem.Seq == newItem.Seq) and
                    (oldItem.PrceA == newItem.PrceA) and
                    (oldItem.RateA == newItem.RateA) and
                    (oldItem.DateA == newItem.DateA) and
                    (oldItem.DateB == newItem.DateB) and
                    (oldItem.ProcA == newItem.ProcA) and
                    (oldItem.DSecA == newItem.DSecA)
        }

        override fun areContentsTheSame(oldItem: ProcA_V1, newItem: ProcA_V1): Boolean {
            // Data class equality compares all seven constructor properties.
            return (oldItem == newItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view : View = inflater.inflate(R.layout.proc_a_item_a, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only DSecA values 1 to 4 set the badge, so other values keep whatever a recycled holder
        // showed before.
        when (getItem(position).DSecA) {
            1 -> {
                holder.procAItemTypeA.background = ContextCompat.getDrawable(context!!, R.drawable.circle_text_view_pink)
                holder.procAItemTypeA.text = context!!.resources.getString(R.string.dmanDDsecA1a)
            }
            2 -> {
                holder.procAItemTypeA.background = ContextCompat.getDrawable(context!!, R.drawable.circle_text_view_pink)
                holder.procAItemTypeA.text = "지금\n받기"
            }
            3 -> {
                holder.procAItemTypeA.background = ContextCompat.getDrawable(context!!, R.drawable.circle_text_view_orange)
                holder.procAItemTypeA.text = context!!.resources.getString(R.string.dmanDDsecA2b)
            }
            4 -> {
                holder.procAItemTypeA.background = ContextCompat.getDrawable(context!!, R.drawable.circle_text_view_orange)
                holder.procAItemTypeA.text = "지금\n갚기"
            }
        }
        holder.procAItemDateA.text = getItem(position).DateA
        // An exact 0.0f rate shows the price alone. Otherwise the rate is appended: PrceA 15000
        // with RateA 3.5 gives the formatted price followed by "원 / 3.5%".
        if (getItem(position).RateA == 0.0f){
            holder.procAItemPrceA.text = "${Func.numberCommaConverter(getItem(position).PrceA)}원"
        } else {
            holder.procAItemPrceA.text = "${Func.numberCommaConverter(getItem(position).PrceA)}원 / ${getItem(position).RateA}%"
        }
        // ProcA is used as a 1-based index, so ProcA 1 reads element 0. A ProcA of 0, or one above
        // the list size, throws IndexOutOfBoundsException.
        holder.procAItemProcTextViewA.text = Glba.procList[(getItem(position).ProcA) - 1]
        // ProcA 1 raises the row with 8dp-style elevation, and 2 or 3 flatten and gray it. Any
        // other value leaves the recycled holder's previous styling.
        when (getItem(position).ProcA) {
            1 -> {
                holder.procAItemProcLayoutA.background = ContextCompat.getDrawable(context!!, R.drawable.proc_gradient_rect)
                holder.procAItemTypeA.elevation = 8.0f
                holder.procAItemProcLayoutA.elevation = 8.0f
                holder.procAItemLayout.elevation = 8.0f
            }
            2, 3 -> {
                holder.procAItemProcLayoutA.background = ContextCompat.getDrawable(context!!, R.drawable.proc_gradient_rect_gray)
                // This replaces the DSecA badge background set above, so this block has to run
                // after the DSecA branch.
                holder.procAItemTypeA.background = ContextCompat.getDrawable(context!!, R.drawable.proc_a_circle_grey)
                holder.procAItemTypeA.elevation = 0.0f
                holder.procAItemProcLayoutA.elevation = 0.0f
                holder.procAItemLayout.elevation = 0.0f
            }
        }
    }

    /**
     * Must be called before any code reads itemClickListener.
     */
    fun setOnClickListener(itemClickListener: SetItemClickListener){
        this.itemClickListener = itemClickListener
    }
}
