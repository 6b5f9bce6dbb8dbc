/*
 * Shows a list of TrdeD4_B2_V1 rows, each with a title, three content lines and a check box, with
 * one selected index in checkPosition. Binding checks the box only at that index, and a tap on the
 * box or the row moves the index and rebinds the old row so it unchecks. Each text line may carry
 * one colored section parsed by setColorText.
 */
package com.ixdetec.stocksystem.dure.trde.adpt

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import cn.refactor.library.SmoothCheckBox

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.dure.trde.gson.TrdeD4_B2_V1

class TrdeD4B2_AdptA : ListAdapter<TrdeD4_B2_V1, TrdeD4B2_AdptA.ViewHolder>(DiffUtilCallback()) {

    /**
     * Selected row index shared by every bind; starting at 0 means the first row is checked until
     * another is tapped.
     */
    var checkPosition = 0
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created.
     */
    var context: Context? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val trdeD4B2ItemATitle: TextView = itemView.findViewById(R.id.trdeD4B2ItemATitle)
        val trdeD4B2ItemAContA: TextView = itemView.findViewById(R.id.trdeD4B2ItemAContA)
        val trdeD4B2ItemAContB: TextView = itemView.findViewById(R.id.trdeD4B2ItemAContB)
        val trdeD4B2ItemAContC: TextView = itemView.findViewById(R.id.trdeD4B2ItemAContC)
        val trdeD4B2Layout: LinearLayout = itemView.findViewById(R.id.trdeD4B2Layout)
        val trdeD4B2ItemACheckBox: SmoothCheckBox = itemView.findViewById(R.id.trdeD4B2ItemACheckBox)


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.trde_d_4_b_2_item_a, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.trdeD4B2ItemATitle.text = getItem(position).title
        setColorText(holder.trdeD4B2ItemATitle, getItem(position).title)
        setColorText(holder.trdeD4B2ItemAContA, getItem(position).contA)
        setColorText(holder.trdeD4B2ItemAContB, getItem(position).contB)
        setColorText(holder.trdeD4B2ItemAContC, getItem(position).contC)

        // Both branches set the box because recycled holders keep the check state of the row they
        // last showed.
        if (position == checkPosition) {
            holder.trdeD4B2ItemACheckBox.setChecked(true, true)
        } else {
            holder.trdeD4B2ItemACheckBox.setChecked(false, true)
        }
        // bindingAdapterPosition is read at tap time, so the index stays correct after items move.
        // The old row is rebound to uncheck it, while this box is checked directly instead of
        // rebinding this row.
        holder.trdeD4B2ItemACheckBox.setOnClickListener {
            val previousPosition = checkPosition
            checkPosition = holder.bindingAdapterPosition
            notifyItemChanged(previousPosition)
            holder.trdeD4B2ItemACheckBox.setChecked(true, true)
        }
        holder.trdeD4B2Layout.setOnClickListener {
            val previousPosition = checkPosition
            checkPosition = holder.bindingAdapterPosition
            notifyItemChanged(previousPosition)
            holder.trdeD4B2ItemACheckBox.setChecked(true, true)
        }

    }

    class DiffUtilCallback : DiffUtil.ItemCallback<TrdeD4_B2_V1>() {
        /**
         * Identity is all four text fields, so an edit to any of them is dispatched as a removal
         * plus an insertion, not a change.
         */
        override fun areItemsTheSame(
            oldItem: TrdeD4_B2_V1,
            newItem: TrdeD4_B2_V1
        ) = oldItem.title == newItem.title
                && oldItem.contA == newItem.contA
                && oldItem.contB == newItem.contB
                && oldItem.contC == newItem.contC

        override fun areContentsTheSame(
            oldItem: TrdeD4_B2_V1,
            newItem: TrdeD4_B2_V1
        ) = oldItem == newItem
    }
    /**
     * Strips one <#RRGGBB>…</> pair and colors the enclosed text. The color is the seven
     * characters after the opening '<', and the opening marker is taken as nine characters. For
     * "ab<#FF0000>cd</>ef": sStar 2, sEnd 10, color "#FF0000", midStr "abcd</>ef", eStar 4, so
     * "abcdef" is shown with "cd" colored. Text without "</>" is shown as is.
     */
    fun setColorText(textView: TextView, str: String) {
        if (str.indexOf("</>") != -1) {
            str.indexOf("<#")
            val sStar = str.indexOf("<#")
            val sEnd = str.indexOf("<#") + 8
            val setColor = str.substring(sStar + 1, sEnd)
            val startStr = str.substring(0, sStar)
            val endStr = str.substring(sEnd + 1, str.length)
            val midStr = startStr + endStr
            val eStar = midStr.indexOf("</>")
            val eEnd = midStr.indexOf("</>") + 3
            val delEStar = midStr.substring(0, eStar)
            val delEEnd = midStr.substring(eEnd, midStr.length)
            val del2EStar = delEStar + delEEnd
            // The marker-free text is set first so the span indices from sStar to eStar point into
            // it.
            textView.text = del2EStar
            val string: Spannable = textView.text as Spannable
            string.setSpan(ForegroundColorSpan(Color.parseColor(setColor)), sStar, eStar, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = string
        } else {
            textView.text = str
        }

    }

}
