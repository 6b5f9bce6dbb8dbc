/*
 * Lists DmanD_V2 entries as single text rows showing procA and reports the tapped entry's procA to
 * a listener. The owner must register a SetOnClickListener through setOnClickListener before any
 * row is tapped, since the handler calls the lateinit field directly. DiffUtil keys rows by procA
 * alone, so two entries with the same procA are treated as the same row.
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
import com.ixdetec.stocksystem.dure.dman.gson.DmanD_V2

class DmanD_AdptA : ListAdapter<DmanD_V2, DmanD_AdptA.ViewHolder>(DiffUtilCallback()) {

    /*Fields*/
    private var isChecked = -1
    /**
     * Reading this before setOnClickListener has run throws UninitializedPropertyAccessException,
     * so a tap before registration crashes.
     */
    lateinit var mClickListener: SetOnClickListener

    interface SetOnClickListener {
        fun onClick(procA: String)
    }

    /*Fields*/
    var context: Context? = null

    /*Override fun*/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Assigned before inflation because the inflater on the next line is obtained from it.
        this.context = parent.context

        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return ViewHolder(inflater.inflate(R.layout.dman_d_popup_a_1_item_b, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.dmanDAP1ItemATextView.text = getItem(position).procA

        /*Click Listener*/
        holder.dmanDAP1ItemATextView.setOnClickListener {
            // The entry is looked up at tap time through bindingAdapterPosition, so the reported
            // procA follows the row after list updates; only the string is passed, not the whole
            // record.
            mClickListener.onClick(getItem(holder.bindingAdapterPosition).procA)
        }
    }


    /*Adapter Click Listener*/
    fun setOnClickListener(clickListener: SetOnClickListener) {
        this.mClickListener = clickListener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        val dmanDAP1ItemATextView: TextView = view.findViewById(R.id.dmanDAP1ItemATextView)


    }

    /*Callback*/
    class DiffUtilCallback : DiffUtil.ItemCallback<DmanD_V2>() {
        override fun areItemsTheSame(
            oldItem: DmanD_V2,
            newItem: DmanD_V2
        ): Boolean {
            // procA is the sole identity; areContentsTheSame then decides whether a matching row
            // needs rebinding.
            return oldItem.procA == newItem.procA
        }

        override fun areContentsTheSame(
            oldItem: DmanD_V2,
            newItem: DmanD_V2
        ): Boolean {
            return oldItem == newItem
        }
    }
}
