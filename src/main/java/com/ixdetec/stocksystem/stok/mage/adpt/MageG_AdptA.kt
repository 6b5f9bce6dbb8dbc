/*
 * Lists MageG_V1 records as rows of comNm and sumSockA, and a tap on a row opens the MageG2 screen
 * for that company. The company's ceCom is passed under the "CeCom" extra. The context stored in
 * onCreateViewHolder is the one used to start that screen, so the list must be hosted in an
 * Activity context.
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
import com.ixdetec.stocksystem.stok.mage.MageG2
import com.ixdetec.stocksystem.stok.mage.gson.MageG_V1

class MageG_AdptA()
    : ListAdapter<MageG_V1, MageG_AdptA.ViewHolder>(DiffUtilCallback()) {

    class DiffUtilCallback : DiffUtil.ItemCallback<MageG_V1>() {

        /**
         * Items match when sumSockA and comNm are equal; ceCom is not compared, so two companies
         * with the same name and total count as the same item.
         */
        override fun areItemsTheSame(oldItem: MageG_V1, newItem: MageG_V1): Boolean {
            return (oldItem.sumSockA == newItem.sumSockA
                    && oldItem.comNm == newItem.comNm
                    )
        }

        override fun areContentsTheSame(oldItem: MageG_V1, newItem: MageG_V1) =
            oldItem == newItem
    }

    /**
     * lateinit, so reading it before setOnClickListener has been called throws.
     */
    lateinit var mMageGListener : MageGClickListener
    var context : Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val layoutInflater: LayoutInflater =
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.mage_g_item_1,parent,false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mageGItem1ComNm.text = getItem(position).comNm
        holder.mageGItem1sumSockA.text = getItem(position).sumSockA

        // Opens the detail screen for the clicked company
        holder.mageBLayout.setOnClickListener {
            // Uses the context stored at view creation; the Activity cast on the start call fails
            // unless that context is an Activity.
            val intent = Intent(context, MageG2::class.java)
            // Reads the holder's bindingAdapterPosition at click time rather than the position
            // captured at bind, so the extra names the company the row shows when tapped, even
            // after list updates.
            intent.putExtra("CeCom", getItem(holder.bindingAdapterPosition).ceCom)
            (context as Activity).startActivity(intent)

        }
    }

    fun setOnClickListener(mMageGListener: MageGClickListener) {
        this.mMageGListener = mMageGListener
    }
    interface MageGClickListener {
        fun setOnClickListener(data: MageG_V1, selected: Int)
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val mageGItem1ComNm: TextView = view.findViewById<TextView>(R.id.mageGItem1ComNm)
        val mageGItem1sumSockA: TextView = view.findViewById<TextView>(R.id.mageGItem1sumSockA)
        /**
         * mageBLayout is the row container, and its click listener handles the whole row.
         */
        val mageBLayout: LinearLayout = view.findViewById<LinearLayout>(R.id.mageBLayout)
    }
}
