/*
 * Shows MageC_V3 records in a RecyclerView as rows of text cells and highlights one selected row.
 * The constructor's type picks one layout and holder class for every row. Binding fills the cells
 * from the item and colors them by the matching flag in selectCheckList, a list the adapter shares
 * with its caller and rewrites on each click. A click clears every flag, sets the clicked position
 * to 1, redraws all rows and then passes the item to the listener registered through
 * setOnMageCItemListener. List updates go through ListAdapter and are diffed by DiffUtilCallback.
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
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V3

/**
 * type 1 or any unlisted value uses the first layout, while 2 and 3 use layouts with an extra name
 * column. selectCheckList holds one 0/1 flag per position and must be at least as long as the
 * submitted list, because binding and clicks index it by position and a shorter list throws
 * IndexOutOfBoundsException.
 */
class MageC_AdptA(val type: Int, val selectCheckList: ArrayList<Int>) :
    ListAdapter<MageC_V3, RecyclerView.ViewHolder>(DiffUtilCallback()) {

    /**
     * Set by setOnMageCItemListener; because the field is lateinit, a row click before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mMageCListener : MageCItemClickListener
    /**
     * Taken from the parent in onCreateViewHolder and read with !! in selectedRow; RecyclerView
     * creates a holder before binding it, so the field is set by the time colors are applied.
     */
    var context : Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Example: type 3 inflates mage_c_item_3 into a ViewHolderB, while type 0 or 4 falls
        // through to mage_c_item_1 with a ViewHolderA.
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.mage_c_item_1, parent, false)
                MageC_AdptA.ViewHolderA(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.mage_c_item_2, parent, false)
                MageC_AdptA.ViewHolderB(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.mage_c_item_3, parent, false)
                MageC_AdptA.ViewHolderB(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.mage_c_item_1, parent, false)
                MageC_AdptA.ViewHolderA(view)
            }
        }
    }

    /**
     * Ignores position, so all rows in one adapter share a single view type and holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MageC_AdptA.ViewHolderA -> {
                // Both holder kinds fill the same five cells; each getItem call reads the list
                // currently submitted at this position.
                holder.mageCDateR.text = Func.numberCommaConverter(getItem(position).dateR)
                holder.mageCSockA.text = Func.numberCommaConverter(getItem(position).sockA)
                holder.mageCCostA.text = Func.numberCommaConverter(getItem(position).costA)
                holder.mageCsumCost.text = Func.numberCommaConverter(getItem(position).sumCost)
                holder.mageCDSecA.text = Func.numberCommaConverter(getItem(position).dSecA)

                // A new listener is installed on every bind and replaces the one from the holder's
                // previous row, so the lambda uses this bind's position.
                holder.mageCItemLayout.setOnClickListener {
                    Func.log("test!@# dapter", "mageCAdapter UserNm : " + getItem(position).userNm)
                    // Only the clicked row stays marked as selected (1)
                    for (ii in 0..selectCheckList.size-1) {
                        selectCheckList[ii] = 0
                    }
                    selectCheckList[position] = 1
                    // notifyDataSetChanged rebinds every visible row so the previously selected
                    // row loses its highlight, and the listener runs afterwards with the clicked
                    // item. Example: flags [0,1,0] and a click on position 2 give [0,0,1].
                    notifyDataSetChanged()
                    mMageCListener.clickListener(getItem(position))
                }
                // Resetting to unselected first is needed because holders are recycled: a holder
                // that last showed the selected row would otherwise keep its gray cells on another
                // row.
                selectedRow(holder, false)
                if (selectCheckList[position] == 1) {
                    selectedRow(holder, true)
                }
            }
            is MageC_AdptA.ViewHolderB -> {
                holder.mageCDateR.text = Func.numberCommaConverter(getItem(position).dateR)
                holder.mageCSockA.text = Func.numberCommaConverter(getItem(position).sockA)
                holder.mageCCostA.text = Func.numberCommaConverter(getItem(position).costA)
                holder.mageCsumCost.text = Func.numberCommaConverter(getItem(position).sumCost)
                holder.mageCDSecA.text = Func.numberCommaConverter(getItem(position).dSecA)

                // The extra cell shows comNm for type 2 and userNm for type 3, passed through the
                // same converter call as the numeric cells.
                when (type) {
                    2 -> {
                        holder.mageCANm.text = Func.numberCommaConverter(getItem(position).comNm)
                    }
                    3 -> {
                        holder.mageCANm.text = Func.numberCommaConverter(getItem(position).userNm)
                    }
                }

                // Same selection steps as the ViewHolderA branch, without the log call.
                holder.mageCItemLayout.setOnClickListener {
                    for (ii in 0..selectCheckList.size - 1) {
                        selectCheckList[ii] = 0
                    }

                    selectCheckList[position] = 1
                    notifyDataSetChanged()
                    mMageCListener.clickListener(getItem(position))
                }
                // Same reset-then-highlight order as above, covering the extra name cell as well.
                selectedRow(holder, false)
                if (selectCheckList[position] == 1) {
                    selectedRow(holder, true)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Each cell is recolored on its own: selected gives a grayText background with white text,
     * unselected a white background with black text. ViewHolderB also recolors mageCANm, and any
     * other holder type is left unchanged. The color resources are loaded through getDrawable,
     * which yields a drawable filled with that color.
     */
    private fun selectedRow(holder: RecyclerView.ViewHolder, isSelect: Boolean) {
        when (holder) {
            is MageC_AdptA.ViewHolderA -> {
                if (isSelect) {
                    holder.mageCDateR.setBackground(ContextCompat.getDrawable(context!!, R.color.grayText))
                    holder.mageCDateR.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                    holder.mageCSockA.setBackground(ContextCompat.getDrawable(context!!, R.color.grayText))
                    holder.mageCSockA.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                    holder.mageCCostA.setBackground(ContextCompat.getDrawable(context!!, R.color.grayText))
                    holder.mageCCostA.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                    holder.mageCsumCost.setBackground(ContextCompat.getDrawable(context!!, R.color.grayText))
                    holder.mageCsumCost.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                    holder.mageCDSecA.setBackground(ContextCompat.getDrawable(context!!, R.color.grayText))
                    holder.mageCDSecA.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                } else {
                    holder.mageCDateR.setBackground(ContextCompat.getDrawable(context!!, R.color.white))
                    holder.mageCDateR.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    holder.mageCSockA.setBackground(ContextCompat.getDrawable(context!!, R.color.white))
                    holder.mageCSockA.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    holder.mageCCostA.setBackground(ContextCompat.getDrawable(context!!, R.color.white))
                    holder.mageCCostA.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    holder.mageCsumCost.setBackground(ContextCompat.getDrawable(context!!, R.color.white))
                    holder.mageCsumCost.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    holder.mageCDSecA.setBackground(ContextCompat.getDrawable(context!!, R.color.white))
                    holder.mageCDSecA.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                }
            }
            is MageC_AdptA.ViewHolderB -> {
                if (isSelect) {
                    holder.mageCDateR.setBackground(ContextCompat.getDrawable(context!!, R.color.grayText))
                    holder.mageCDateR.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                    holder.mageCSockA.setBackground(ContextCompat.getDrawable(context!!, R.color.grayText))
                    holder.mageCSockA.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                    holder.mageCCostA.setBackground(ContextCompat.getDrawable(context!!, R.color.grayText))
                    holder.mageCCostA.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                    holder.mageCsumCost.setBackground(ContextCompat.getDrawable(context!!, R.color.grayText))
                    holder.mageCsumCost.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                    holder.mageCDSecA.setBackground(ContextCompat.getDrawable(context!!, R.color.grayText))
                    holder.mageCDSecA.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                    holder.mageCANm.setBackground(ContextCompat.getDrawable(context!!, R.color.grayText))
                    holder.mageCANm.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                } else {
                    holder.mageCDateR.setBackground(ContextCompat.getDrawable(context!!, R.color.white))
                    holder.mageCDateR.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    holder.mageCSockA.setBackground(ContextCompat.getDrawable(context!!, R.color.white))
                    holder.mageCSockA.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    holder.mageCCostA.setBackground(ContextCompat.getDrawable(context!!, R.color.white))
                    holder.mageCCostA.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    holder.mageCsumCost.setBackground(ContextCompat.getDrawable(context!!, R.color.white))
                    holder.mageCsumCost.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    holder.mageCDSecA.setBackground(ContextCompat.getDrawable(context!!, R.color.white))
                    holder.mageCDSecA.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    holder.mageCANm.setBackground(ContextCompat.getDrawable(context!!, R.color.white))
                    holder.mageCANm.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                }
            }
            else -> {

            }
        }
    }

    /**
     * Only the last listener passed in is kept; call this before any row can be clicked.
     */
    fun setOnMageCItemListener(MageCListener: MageCItemClickListener) {
        mMageCListener = MageCListener
    }

    /**
     * Receives the clicked row's item after the selection flags are updated and the redraw is
     * requested.
     */
    interface MageCItemClickListener {
        fun clickListener(list: MageC_V3)
    }

    /**
     * Holder for type 1 and unlisted types; the !! makes a missing view id fail with
     * NullPointerException when the holder is created rather than later during binding.
     */
    class ViewHolderA(view: View) : RecyclerView.ViewHolder(view) {
        val mageCDateR = view.findViewById<TextView>(R.id.mageCDateR)!!
        val mageCSockA = view.findViewById<TextView>(R.id.mageCSockA)!!
        val mageCCostA = view.findViewById<TextView>(R.id.mageCCostA)!!
        val mageCsumCost = view.findViewById<TextView>(R.id.mageCsumCost)!!
        val mageCDSecA = view.findViewById<TextView>(R.id.mageCDSecA)!!
        val mageCItemLayout = view.findViewById<LinearLayout>(R.id.mageCItemLayout)!!
    }

    /**
     * Holder for types 2 and 3; it adds mageCANm, so both mage_c_item_2 and mage_c_item_3 must
     * define that id.
     */
    class ViewHolderB(view: View) : RecyclerView.ViewHolder(view) {
        val mageCDateR = view.findViewById<TextView>(R.id.mageCDateR)!!
        val mageCSockA = view.findViewById<TextView>(R.id.mageCSockA)!!
        val mageCCostA = view.findViewById<TextView>(R.id.mageCCostA)!!
        val mageCsumCost = view.findViewById<TextView>(R.id.mageCsumCost)!!
        val mageCDSecA = view.findViewById<TextView>(R.id.mageCDSecA)!!
        val mageCANm = view.findViewById<TextView>(R.id.mageCANm)!!
        val mageCItemLayout = view.findViewById<LinearLayout>(R.id.mageCItemLayout)!!
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<MageC_V3>() {
        /**
         * Identity is the combination of sumCost, comNm, costA, dSecA, dateR, sockA and type;
         * userNm is not part of it. The infix and evaluates every comparison instead of stopping
         * at the first mismatch. Two records that differ only in userNm count as the same item,
         * and areContentsTheSame then decides whether that row is rebound.
         */
        override fun areItemsTheSame(oldItem: MageC_V3, newItem: MageC_V3): Boolean {
            return if (
                (oldItem.sumCost == newItem.sumCost)
                and (oldItem.comNm == newItem.comNm)
                and (oldItem.costA == newItem.costA)
                and (oldItem.dSecA == newItem.dSecA)
                and (oldItem.dateR == newItem.dateR)
                and (oldItem.sockA == newItem.sockA)
                and (oldItem.type == newItem.type)
            ) {
                true
            } else {
                false
            }
        }
        /**
         * Uses MageC_V3's equals to decide whether an item matched by areItemsTheSame needs
         * rebinding.
         */
        override fun areContentsTheSame(oldItem: MageC_V3, newItem: MageC_V3): Boolean {
            return oldItem == newItem
        }
    }
}
