/*
 * Shows a list of DmanC_V1 records as rows of four text cells and opens DmanC2 for the tapped row.
 * Records reach it through ListAdapter's submitList, and DiffUtilCallback decides which rows are
 * kept, moved or rebound. onCreateViewHolder inflates dman_c_item_a and stores the parent's
 * context, which the click handler set up in onBindViewHolder later needs to build the Intent. On
 * a tap, the row's current record is copied field by field into Intent extras under fixed keys,
 * and the Intent is handed to Func.startNewActivity.
 */
package com.ixdetec.stocksystem.dure.dman.adpt

import android.content.Context
import android.content.Intent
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
import com.ixdetec.stocksystem.dure.dman.DmanC2
import com.ixdetec.stocksystem.dure.dman.gson.DmanC_V1

/**
 * ListAdapter holds the current list and computes the diff with the callback below; getItem reads
 * from that list.
 */
class DmanC_AdptA : ListAdapter<DmanC_V1, DmanC_AdptA.ViewHolder>(DiffUtilCallback()) {

    /*Fields*/
    var context: Context? = null
    var selectedCeTrde = -1

    /*Override Function*/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // The context is only assigned here, so it stays null until RecyclerView first asks for a
        // view holder; every later context!! in this class relies on this having run.
        this.context = parent.context

        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        return ViewHolder(inflater.inflate(R.layout.dman_c_item_a, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /*DataSet*/
        holder.dmanCItemAAmbNm.text =getItem(position).ambNm
        holder.dmanCItemAUserNm.text =getItem(position).userNm
        holder.dmanCItemADateB.text =getItem(position).dateB
        // The price is passed through Func.numberCommaConverter, while the other three cells take
        // the record's strings as they are.
        holder.dmanCItemAPrceB.text = Func.numberCommaConverter(getItem(position).prceB)

        /*Click Event*/
        holder.dmanCItemALayout.setOnClickListener {
            // The position is read again at click time instead of using the bind-time position,
            // because a later submitList can move this row without rebinding it.
            val position = holder.bindingAdapterPosition
            // Sixteen fields of the record go into extras, including ceLPod, dateR and others the
            // row does not display; each key is a fixed string that the receiving screen must look
            // up verbatim.
            val intent = Intent(context!!, DmanC2::class.java).apply {
                /*data*/
                putExtra("CeLoan", getItem(position).ceLoan)
                putExtra("CeLPod", getItem(position).ceLPod)
                putExtra("CeCom", getItem(position).ceCom)
                putExtra("AmbNm", getItem(position).ambNm)

                putExtra("CeUser", getItem(position).ceUser)
                putExtra("UserNm", getItem(position).userNm)
                putExtra("ProcA", getItem(position).procA)
                putExtra("PrceA", getItem(position).prceA)

                putExtra("PrceB", getItem(position).prceB)
                putExtra("RateA", getItem(position).rateA)
                putExtra("NoteA", getItem(position).noteA)
                putExtra("NoteB", getItem(position).noteB)

                putExtra("NoteC", getItem(position).noteC)
                putExtra("DateA", getItem(position).dateA)
                putExtra("DateB", getItem(position).dateB)
                putExtra("DateR", getItem(position).dateR)
            }
            intent.also {
                // This uses the adapter-level context captured in onCreateViewHolder, not the
                // view's own context.
                Func.startNewActivity(this.context!!, it)
            }
        }
    }

    /*Highlights the row's cells when selected*/
    private fun changeBackground(holder: DmanC_AdptA.ViewHolder, isChecked: Boolean) {
        // Only the four TextViews get the gray5 or white background; the enclosing LinearLayout
        // keeps its own.
        if (isChecked) {
            holder.dmanCItemAAmbNm.background = ContextCompat.getDrawable(context!!, R.color.gray5)
            holder.dmanCItemAUserNm.background = ContextCompat.getDrawable(context!!, R.color.gray5)
            holder.dmanCItemADateB.background = ContextCompat.getDrawable(context!!, R.color.gray5)
            holder.dmanCItemAPrceB.background = ContextCompat.getDrawable(context!!, R.color.gray5)
        } else {
            holder.dmanCItemAAmbNm.background = ContextCompat.getDrawable(context!!, R.color.white)
            holder.dmanCItemAUserNm.background = ContextCompat.getDrawable(context!!, R.color.white)
            holder.dmanCItemADateB.background = ContextCompat.getDrawable(context!!, R.color.white)
            holder.dmanCItemAPrceB.background = ContextCompat.getDrawable(context!!, R.color.white)
        }
    }

    /**
     * The five views are looked up once when the holder is created, so binding does not search the
     * view tree each time.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /*A*/
        val dmanCItemALayout : LinearLayout = view.findViewById(R.id.dmanCItemALayout)
        val dmanCItemAAmbNm: TextView =view.findViewById(R.id.dmanCItemAAmbNm)
        val dmanCItemAUserNm: TextView =view.findViewById(R.id.dmanCItemAUserNm)
        val dmanCItemADateB: TextView = view.findViewById(R.id.dmanCItemADateB)
        val dmanCItemAPrceB: TextView = view.findViewById(R.id.dmanCItemAPrceB)


    }

    /*Callback*/
    class DiffUtilCallback : DiffUtil.ItemCallback<DmanC_V1>() {
        /**
         * Two records count as the same row only when all fourteen compared fields match, so a
         * change in any of them, for example a new prceB, makes DiffUtil treat it as one row
         * removed and another inserted rather than one row updated.
         */
        override fun areItemsTheSame(
            oldItem: DmanC_V1,
            newItem: DmanC_V1
        ): Boolean {

            return oldItem.ceLoan ==newItem.ceLoan
                    &&oldItem.ceCom == newItem.ceCom
                    &&oldItem.ambNm == newItem.ambNm
                    &&oldItem.ceUser== newItem.ceUser
                    &&oldItem.userNm == newItem.userNm
                    &&oldItem.procA == newItem.procA
                    &&oldItem.prceA == newItem.prceA
                    &&oldItem.prceB== newItem.prceB
                    &&oldItem.rateA == newItem.rateA
                    &&oldItem.noteA == newItem.noteA
                    &&oldItem.noteB == newItem.noteB
                    &&oldItem.noteC== newItem.noteC
                    &&oldItem.dateA == newItem.dateA
                    &&oldItem.dateB == newItem.dateB

        }

        override fun areContentsTheSame(
            oldItem: DmanC_V1,
            newItem: DmanC_V1
        ): Boolean {
            // Relies on DmanC_V1's equals, and DiffUtil only asks this for pairs that already
            // passed areItemsTheSame.
            return  oldItem == newItem
        }

    }

}
