/*
 * Shows each MyasD_V1 in the list as one RecyclerView row inflated from myas_d_item_1.
 * onCreateViewHolder inflates a row and stores the parent context, ViewHolder finds its six
 * TextViews once, and onBindViewHolder fills them from the entry at the bound position, passing
 * each value through Func.numberCommaConverter.
 */
package com.ixdetec.stocksystem.stok.myas.adpt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.stok.myas.gson.MyasD_V1

/**
 * Keeps the passed ArrayList itself; its size is the row count, and bound positions index straight
 * into it.
 */
class MyasD_AdptA(private var list: ArrayList<MyasD_V1>) : RecyclerView.Adapter<MyasD_AdptA.ViewHolder>() {

    /**
     * Stays null until the first onCreateViewHolder call assigns the parent's context.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyasD_AdptA.ViewHolder {
        context = parent.context
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.myas_d_item_1, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.myasDItem1DateR.text = Func.numberCommaConverter(list[position].dateR)
        holder.myasDItem1ComNm.text = Func.numberCommaConverter(list[position].comNm)
        holder.myasDItem1sumSockA.text = Func.numberCommaConverter(list[position].sumSockA)
        holder.myasDItem1CostA.text = Func.numberCommaConverter(list[position].costA)
        holder.myasDItem1TotlCostA.text = Func.numberCommaConverter(list[position].totlCostA)
        // Only this value gets a trailing " %" after conversion.
        holder.myasDItem1PerCostA.text = "${Func.numberCommaConverter(list[position].perCostA)} %"
    }

    /**
     * Looks up views once per inflated row, so rebinding avoids findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val myasDItem1DateR: TextView = view.findViewById(R.id.myasDItem1DateR)
        val myasDItem1ComNm: TextView = view.findViewById(R.id.myasDItem1ComNm)
        val myasDItem1sumSockA: TextView = view.findViewById(R.id.myasDItem1sumSockA)
        val myasDItem1CostA: TextView = view.findViewById(R.id.myasDItem1CostA)
        val myasDItem1TotlCostA: TextView = view.findViewById(R.id.myasDItem1TotlCostA)
        val myasDItem1PerCostA: TextView = view.findViewById(R.id.myasDItem1PerCostA)
    }

}
