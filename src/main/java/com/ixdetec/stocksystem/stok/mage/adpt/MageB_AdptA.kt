/*
 * Lists MageB_V1 records in a RecyclerView and opens a MageB2 screen when a row is tapped.
 * onCreateViewHolder inflates each row and stores the parent's context, which the click handler
 * later uses to build and start the Intent. onBindViewHolder fills the TextViews and attaches that
 * handler. The Intent carries dateR, userNm, comNm, ceTrde and the same formatted strings the row
 * shows, so MageB2 receives display text instead of raw numbers. Submitted lists are diffed
 * through DiffUtilCallback.
 */
package com.ixdetec.stocksystem.stok.mage.adpt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.stok.mage.MageB2
import com.ixdetec.stocksystem.stok.mage.gson.MageB_V1

/*
 * mage-b 어댑터
 */
class MageB_AdptA : ListAdapter<MageB_V1, MageB_AdptA.ViewHolder>(DiffUtilCallback()) {

    /**
     * global 변수
     */
    var context: Context? = null


    /**
     * 생성
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // This field is overwritten each time a row is created with the RecyclerView's context,
        // and the click handler reads it later.
        this.context = parent.context
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.mage_b_item_1, parent, false)
        return ViewHolder(view)
    }


    /**
     * 연결
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mageBItem1DateR.text = getItem(position).dateR
        holder.mageBItem1UserNm.text = getItem(position).userNm
        holder.mageBItem1ComNm.text = getItem(position).comNm
        holder.mageBItem1CostSockA.text =
            Func.numberCommaConverter(getItem(position).costA) + " / " +
            Func.numberCommaConverter(getItem(position).sockA)
        // The same Long product as in MageB2_AdptA, e.g. costA 2000 and sockA 4 give 8000 before
        // formatting.
        holder.mageBItem1CostB.text =
            Func.numberCommaConverter(getItem(position).costA.toLong() * getItem(position).sockA.toLong())
        // Each bind replaces the previous listener, so a recycled row never keeps the handler of
        // the item it showed before.
        holder.mageBLayout.setOnClickListener {
            // The parent's context is cast to Activity to start MageB2, so it must be an Activity
            // or the cast throws ClassCastException.
            // The row's position is read at click time, so a row moved by a later list opens its own
            // details.
            val position = holder.bindingAdapterPosition
            val intent = Intent(context, MageB2::class.java)
            // The keys are plain strings that MageB2 must read back under the same names.
            // CostSockA and CostA carry the formatted text shown in the row rather than the
            // numbers.
            intent.putExtra("DateR", getItem(position).dateR)
            intent.putExtra("UserNm", getItem(position).userNm)
            intent.putExtra("ComNm", getItem(position).comNm)
            intent.putExtra("CostSockA",
                Func.numberCommaConverter(getItem(position).costA) + " / " +
                Func.numberCommaConverter(getItem(position).sockA))
            intent.putExtra("CostA",
                Func.numberCommaConverter(getItem(position).costA.toLong() * getItem(position).sockA.toLong()))
            intent.putExtra("CeTrde", getItem(position).ceTrde)
            (context as Activity).startActivity(intent)
        }
    }


    /**
     * viewHolder
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * mageBLayout is the clickable row container, and all six ids must exist in mage_b_item_1.
         */
        val mageBItem1DateR: TextView = view.findViewById(R.id.mageBItem1DateR)
        val mageBItem1UserNm: TextView = view.findViewById(R.id.mageBItem1UserNm)
        val mageBItem1ComNm: TextView = view.findViewById(R.id.mageBItem1ComNm)
        val mageBItem1CostSockA: TextView = view.findViewById(R.id.mageBItem1CostSockA)
        val mageBItem1CostB: TextView = view.findViewById(R.id.mageBItem1CostB)
        val mageBLayout: LinearLayout = view.findViewById(R.id.mageBLayout)
    }


    /**
     * 변경 사항 확인
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<MageB_V1>() {
        /**
         * Six fields decide identity here. They include ceTrde, which the row does not display but
         * the detail screen receives. A change to any of them is treated as a different item.
         */
        override fun areItemsTheSame(oldItem: MageB_V1, newItem: MageB_V1): Boolean {
            return  oldItem.userNm == newItem.userNm &&
                    oldItem.comNm == newItem.comNm &&
                    oldItem.costA == newItem.costA &&
                    oldItem.dateR == newItem.dateR &&
                    oldItem.sockA == newItem.sockA &&
                    oldItem.ceTrde == newItem.ceTrde
        }

        override fun areContentsTheSame(oldItem: MageB_V1, newItem: MageB_V1): Boolean {
            // Relies on MageB_V1's equals for the content check.
            return oldItem == newItem
        }
    }
}
