/*
 * Shows a list of Trde_V1 records in a RecyclerView, one row per record with ambNm, userNm, dateB
 * and a formatted prceA, and opens DmanB2 for the tapped row. ListAdapter keeps the list, and when
 * a new list is submitted it uses DiffUtilCallback to work out which rows changed.
 * onCreateViewHolder stores the parent's Context in the shared context field, and both the binding
 * and the click handler read it afterwards. Rows must therefore be created before any is bound or
 * clicked, and RecyclerView already calls them in that order.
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
import com.ixdetec.stocksystem.dure.dman.DmanB2
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V1

class DmanB_AdptA: ListAdapter<Trde_V1, DmanB_AdptA.ViewHolder>(DiffUtilCallback()){

    /**
     * Set on every onCreateViewHolder call, so it holds the Context of the last parent that
     * created a row. The !! reads elsewhere depend on at least one row having been created.
     */
    var context: Context? = null
    var selectedCeTrde = -1

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val dmanBItemALayout: LinearLayout = view.findViewById(R.id.dmanBItemALayout)
        val dmanBItemAAmbNm: TextView = view.findViewById(R.id.dmanBItemAAmbNm)
        val dmanBItemAUserNm: TextView = view.findViewById(R.id.dmanBItemAUserNm)
        val dmanBItemADateB: TextView = view.findViewById(R.id.dmanBItemADateB)
        val dmanBItemAPrceE: TextView = view.findViewById(R.id.dmanBItemAPrceE)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val cell = layoutInflater.inflate(R.layout.dman_b_item_a, parent, false)
        return ViewHolder(cell)
    }

    /**
     * Each value is read from getItem(position) at bind time. prceA goes through
     * Func.numberCommaConverter before it is shown, while the other three strings are shown as
     * they are.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.dmanBItemAAmbNm.text = getItem(position).ambNm
        holder.dmanBItemAUserNm.text = getItem(position).userNm
        holder.dmanBItemADateB.text = getItem(position).dateB
        holder.dmanBItemAPrceE.text = Func.numberCommaConverter( getItem(position).prceA )
        holder.dmanBItemALayout.setOnClickListener {
            // The position is read again at click time instead of being captured at bind time, so
            // a row that moved after binding still opens the record it now shows.
            val position = holder.bindingAdapterPosition
            // Every field that the DiffUtil check compares is sent as an extra, and so is fileNm,
            // which that check skips. The key strings are the names the receiving screen has to
            // use to read the values back.
            val intent =Intent(context!!, DmanB2::class.java)
            intent.putExtra("CeDest", getItem(position).ceDest)
            intent.putExtra("CeCom", getItem(position).ceCom)
            intent.putExtra("AmbNm", getItem(position).ambNm)
            intent.putExtra("CeUser", getItem(position).ceUser)
            intent.putExtra("UserNm", getItem(position).userNm)
            intent.putExtra("ProcA", getItem(position).procA)
            intent.putExtra("PrceA", getItem(position).prceA)
            intent.putExtra("RateA", getItem(position).rateA)
            intent.putExtra("RateB", getItem(position).rateB)
            intent.putExtra("FileNm", getItem(position).fileNm)
            intent.putExtra("DateA", getItem(position).dateA)
            intent.putExtra("DateB", getItem(position).dateB)
            intent.putExtra("DateR", getItem(position).dateR)
            // The launch goes through Func.startNewActivity with the context stored in
            // onCreateViewHolder.
            Func.startNewActivity(context!!, intent)
        }
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<Trde_V1>() {
        /**
         * Two records count as the same row only when all twelve listed fields match, and fileNm
         * is not among them. The infix and evaluates every comparison instead of stopping at the
         * first mismatch.
         */
        override fun areItemsTheSame(oldItem: Trde_V1, newItem: Trde_V1) =
            (oldItem.ceDest == newItem.ceDest) and
                    (oldItem.ceCom == newItem.ceCom) and
                    (oldItem.ambNm == newItem.ambNm) and
                    (oldItem.ceUser == newItem.ceUser) and
                    (oldItem.userNm == newItem.userNm) and
                    (oldItem.procA == newItem.procA) and
                    (oldItem.prceA == newItem.prceA) and
                    (oldItem.rateA == newItem.rateA) and
                    (oldItem.rateB == newItem.rateB) and
                    (oldItem.dateA == newItem.dateA) and
                    (oldItem.dateB == newItem.dateB) and
                    (oldItem.dateR == newItem.dateR)
        /**
         * Once two rows are matched as the same item, this decides whether the row is rebound,
         * using the equality that Trde_V1 defines.
         */
        override fun areContentsTheSame(oldItem: Trde_V1, newItem: Trde_V1) = oldItem == newItem
    }

    private fun changeBackground(holder: ViewHolder, isChecked: Boolean) {
        if (isChecked) {
            holder.dmanBItemAAmbNm.background = ContextCompat.getDrawable(context!!, R.color.gray5)
            holder.dmanBItemAUserNm.background = ContextCompat.getDrawable(context!!, R.color.gray5)
            holder.dmanBItemADateB.background = ContextCompat.getDrawable(context!!, R.color.gray5)
            holder.dmanBItemAPrceE.background = ContextCompat.getDrawable(context!!, R.color.gray5)
        } else {
            holder.dmanBItemAAmbNm.background = ContextCompat.getDrawable(context!!, R.color.white)
            holder.dmanBItemAUserNm.background = ContextCompat.getDrawable(context!!, R.color.white)
            holder.dmanBItemADateB.background = ContextCompat.getDrawable(context!!, R.color.white)
            holder.dmanBItemAPrceE.background = ContextCompat.getDrawable(context!!, R.color.white)
        }
    }
}
