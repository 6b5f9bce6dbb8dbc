/*
 * Shows MageB2_V1 records in a RecyclerView, each row giving dateR, userNm, costA and sockA as a
 * pair, and their product. ListAdapter runs each submitted list through DiffUtilCallback, then
 * onCreateViewHolder inflates mage_b_2_item_1 rows and onBindViewHolder fills the four TextViews
 * that ViewHolder looks up once. The context field stays null until the first row is created.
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
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.stok.mage.gson.MageB2_V1

/*
 * mage-b2 어댑터
 */
class MageB2_AdptA : ListAdapter<MageB2_V1, MageB2_AdptA.ViewHolder>(DiffUtilCallback()) {

    /**
     * global 변수
     */
    var context: Context? = null


    /**
     * 생성
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        this.context = parent.context
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.mage_b_2_item_1, parent, false)
        return ViewHolder(view)
    }


    /**
     * 연결
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mageB2Item1DateR.text = getItem(position).dateR
        holder.mageB2Item1UserNm.text = getItem(position).userNm
        holder.mageB2Item1CostSockA.text =
            Func.numberCommaConverter(getItem(position).costA) + " / " +
            Func.numberCommaConverter(getItem(position).sockA)
        // The product is computed in Long so it does not wrap past Int.MAX_VALUE, e.g. costA 1500
        // and sockA 3 give 4500 before formatting.
        holder.mageB2Item1CostB.text =
            Func.numberCommaConverter(getItem(position).costA.toLong() * getItem(position).sockA.toLong())
    }


    /**
     * viewHolder
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are found once per holder and reused on every bind, so these ids must exist in the
         * inflated row layout.
         */
        val mageB2Item1DateR: TextView = view.findViewById(R.id.mageB2Item1DateR)
        val mageB2Item1UserNm: TextView = view.findViewById(R.id.mageB2Item1UserNm)
        val mageB2Item1CostSockA: TextView = view.findViewById(R.id.mageB2Item1CostSockA)
        val mageB2Item1CostB: TextView = view.findViewById(R.id.mageB2Item1CostB)
    }


    /**
     * 변경 사항 확인
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<MageB2_V1>() {
        /**
         * Rows count as the same item only when all five fields match, comNm included although
         * this row never shows it; a change in any of them makes DiffUtil treat the row as removed
         * and inserted rather than updated in place.
         */
        override fun areItemsTheSame(oldItem: MageB2_V1, newItem: MageB2_V1): Boolean {
            return  oldItem.userNm == newItem.userNm &&
                    oldItem.comNm == newItem.comNm &&
                    oldItem.costA == newItem.costA &&
                    oldItem.dateR == newItem.dateR &&
                    oldItem.sockA == newItem.sockA
        }

        override fun areContentsTheSame(oldItem: MageB2_V1, newItem: MageB2_V1): Boolean {
            // Checked only for pairs already judged the same item, and it relies on MageB2_V1's
            // own equals.
            return oldItem == newItem
        }
    }
}
