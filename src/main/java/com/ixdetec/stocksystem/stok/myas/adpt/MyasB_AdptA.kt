/*
 * Shows one row per MyasB_V1 item, all in the same row layout, and opens the PrceB screen for the
 * company in a tapped row. ListAdapter diffs each new list against the old one with
 * DiffUtilCallback and calls onBindViewHolder only for rows that changed. onCreateViewHolder
 * stores the parent's context. Binding and the click handler rely on that context, and
 * RecyclerView always creates a holder before it binds one. Binding uses costB and costE to choose
 * the colour, the sign icons and the sign of the numbers shown.
 */
package com.ixdetec.stocksystem.stok.myas.adpt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.stok.myas.gson.MyasB_V1
import com.ixdetec.stocksystem.stok.prce.PrceB

class MyasB_AdptA : ListAdapter<MyasB_V1, MyasB_AdptA.ViewHolder>(DiffUtilCallback()) {

    /**
     * Set from the parent in onCreateViewHolder and read with !! while binding; the click handler
     * casts it to Activity to start PrceB.
     */
    var context: Context? = null

    /**
     * Gives the first row type 0, odd positions type 1 and other even positions type 2, so
     * position 3 gets 1 and position 4 gets 2. RecyclerView keeps a separate recycled pool for
     * each type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> 0
            position % 2 != 0 -> 1
            else -> 2
        }
    }

    /**
     * Finds every view once, when the holder is created, so binding only sets text, colours and
     * visibility.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val myasBDownComNm:         TextView  = view.findViewById(R.id.myasBDownComNm)
        val myasBDownSockA:         TextView  = view.findViewById(R.id.myasBDownSockA)
        val myasBDownPeCostE:       TextView  = view.findViewById(R.id.myasBDownPeCostE)
        val myasBDownCostE:         TextView  = view.findViewById(R.id.myasBDownCostE)
        val myasBDownCostC:         TextView  = view.findViewById(R.id.myasBDownCostC)
        val myasBDownCostB:         TextView  = view.findViewById(R.id.myasBDownCostB)
        val myasBDownCostA:         TextView  = view.findViewById(R.id.myasBDownCostA)

        val myasBDownCostEImageView:     ImageView  = view.findViewById(R.id.myasBDownCostEImageView)
        val myasBDownPeCostEImageView:   ImageView  = view.findViewById(R.id.myasBDownPeCostEImageView)

        val myasBItemLinearLayout:  LinearLayout = view.findViewById(R.id.myasBItemLinearLayout)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context

        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies the layout params from the XML.
        return ViewHolder(inflater.inflate(R.layout.myas_b_item_1, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // These are the values shown after the sign is removed; every branch below sets both.
        var peCostE         =   0.0f
        var costE           =   0
        // 재사용된 줄: 앞 줄이 감춘 아이콘과 % 를 다시 보인다
        holder.myasBDownPeCostE.visibility = View.VISIBLE
        holder.myasBDownCostEImageView.visibility = View.VISIBLE
        holder.myasBDownPeCostEImageView.visibility = View.VISIBLE

        // Branch order matters: a zero costB is checked first, so it hides the percentage and
        // icons and shows costE as-is in black, whatever its sign.
        when {
            getItem(position).costB.toInt() == 0 -> {
                holder.myasBDownCostE.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                holder.myasBDownCostEImageView.visibility    = View.GONE
                holder.myasBDownPeCostEImageView.visibility  = View.GONE
                holder.myasBDownPeCostE.visibility           = View.GONE
                costE               =   (getItem(position).costE.toInt())
                peCostE             =   0.0f
            }
            // A negative change is shown as its size with a minus icon: costE -1500 and peCostE
            // -2.5 become 1500 and 2.5, both drawn in minusColor.
            getItem(position).costE.toInt() < 0 -> {
                holder.myasBDownCostE.setTextColor(ContextCompat.getColor(context!!, R.color.minusColor))
                holder.myasBDownPeCostE.setTextColor(ContextCompat.getColor(context!!, R.color.minusColor))

                holder.myasBDownCostEImageView.setImageResource(R.drawable.minus)
                holder.myasBDownPeCostEImageView.setImageResource(R.drawable.minus)

                costE               =   (getItem(position).costE.toInt() * -1)
                peCostE             =   (-1 * getItem(position).peCostE.toFloat())
            }
            // A zero change stays black and hides both icons, but unlike the zero-costB case its
            // percentage stays visible.
            getItem(position).costE.toInt() == 0 ->  {
                holder.myasBDownCostE.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                holder.myasBDownPeCostE.setTextColor(ContextCompat.getColor(context!!, R.color.black))

                holder.myasBDownCostEImageView.visibility       = View.GONE
                holder.myasBDownPeCostEImageView.visibility     = View.GONE

                costE               =   (getItem(position).costE.toInt())
                peCostE             =   (getItem(position).peCostE.toFloat())
            }
            else ->  {
                // A positive change keeps its value, shown in plusColor with plus icons; the
                // percentage was made visible again above.
                holder.myasBDownCostE.setTextColor(ContextCompat.getColor(context!!, R.color.plusColor))
                holder.myasBDownPeCostE.setTextColor(ContextCompat.getColor(context!!, R.color.plusColor))

                holder.myasBDownCostEImageView.setImageResource(R.drawable.plus)
                holder.myasBDownPeCostEImageView.setImageResource(R.drawable.plus)

                costE               =   (getItem(position).costE.toInt())
                peCostE             =   (getItem(position).peCostE.toFloat())
            }
        }

        holder.myasBDownComNm.text          = getItem(position).comNm
        holder.myasBDownSockA.text          = Func.numberCommaConverter(getItem(position).sockA)
        // The text is set after the branch so every case fills the same fields; the percentage
        // uses the value without its sign.
        holder.myasBDownPeCostE.text        = Func.numberCommaConverter(peCostE) + " %"
        holder.myasBDownCostE.text          = Func.numberCommaConverter(costE)
        holder.myasBDownCostC.text          = Func.numberCommaConverter(getItem(position).costC)
        holder.myasBDownCostB.text          = Func.numberCommaConverter(getItem(position).costB)
        holder.myasBDownCostA.text          = Func.numberCommaConverter(getItem(position).costA)

        // The row's position is read when it is clicked, so a row moved by a later list still opens
        // its own company.
        holder.myasBItemLinearLayout.setOnClickListener {
            val position = holder.bindingAdapterPosition
            val intent = Intent(context, PrceB::class.java)
            intent.putExtra("CeCom", getItem(position).ceCom)
            intent.putExtra("ComNm", getItem(position).comNm)

            (context as Activity).startActivity(intent)
        }
    }

    /**
     * Two entries count as the same item only when every listed field matches, so a row whose cost
     * changes is diffed as a removal plus an insertion. The non-short-circuit and evaluates every
     * comparison.
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<MyasB_V1>() {
        override fun areItemsTheSame(oldItem: MyasB_V1, newItem: MyasB_V1): Boolean {
            return  (oldItem.ceCom == newItem.ceCom) and (oldItem.comNm == newItem.comNm) and
                    (oldItem.costA == newItem.costA) and (oldItem.costB == newItem.costB) and
                    (oldItem.costC == newItem.costC) and (oldItem.costD == newItem.costD) and
                    (oldItem.costE == newItem.costE) and (oldItem.peCostE == newItem.peCostE) and
                    (oldItem.sockA == newItem.sockA)
        }

        /**
         * Uses MyasB_V1's equals; this only runs after areItemsTheSame has already matched the
         * fields above.
         */
        override fun areContentsTheSame(oldItem: MyasB_V1, newItem: MyasB_V1) = oldItem == newItem
    }
}
