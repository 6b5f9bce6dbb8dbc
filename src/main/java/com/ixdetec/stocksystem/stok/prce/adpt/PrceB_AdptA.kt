/*
 * Shows a list of PrceB_V3 rows in a RecyclerView, turning each row into a grid of cost cells plus
 * a per-company column that is built at bind time. Because getItemViewType returns 2 for every
 * position, onCreateViewHolder inflates prce_b_item_1 and onBindViewHolder fills a ViewHolderA;
 * the type-1 branch pairs prce_b_item_2 with ViewHolderB and a heading. The context captured in
 * onCreateViewHolder is reused by binding and by click handlers, so binding depends on a holder
 * having been created first. When DOpen is true, tapping a row's date opens PrceC for that row's
 * file, or shows a toast when it has none.
 */
package com.ixdetec.stocksystem.stok.prce.adpt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.stok.prce.PrceC
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V3

/**
 * DOpen decides whether date cells get a click listener, and DiffUtilCallback lets submitList
 * update only the rows it finds changed.
 */
class PrceB_AdptA(val DOpen: Boolean = false): ListAdapter<PrceB_V3, RecyclerView.ViewHolder>(
    DiffUtilCallback()
){
    /**
     * Set from the parent on every onCreateViewHolder call; binding dereferences it with !!, which
     * holds because RecyclerView creates a holder before binding it.
     */
    var context: Context? = null

    /**
     * Looks up the item_1 views once per inflated layout so rebinding reuses them;
     * prceBitem1CostL2 is the container that is refilled with one cell per company.
     */
    class ViewHolderA(view: View): RecyclerView.ViewHolder(view) {
        val prceBitem1DateR: TextView    = view.findViewById(R.id.prceBitem1DateR)
        val prceBitem1CostA: TextView    = view.findViewById(R.id.prceBitem1CostA)
        val prceBitem1CostB: TextView    = view.findViewById(R.id.prceBitem1CostB)
        val prceBitem1CostC: TextView    = view.findViewById(R.id.prceBitem1CostC)
        val prceBitem1CostD: TextView    = view.findViewById(R.id.prceBitem1CostD)
        val prceBitem1CostE: TextView    = view.findViewById(R.id.prceBitem1CostE)
        val prceBitem1CostF: TextView    = view.findViewById(R.id.prceBitem1CostF)
        val prceBitem1CostG: TextView    = view.findViewById(R.id.prceBitem1CostG)
        val prceBitem1CostH: TextView    = view.findViewById(R.id.prceBitem1CostH)
        val prceBitem1CostI: TextView    = view.findViewById(R.id.prceBitem1CostI)
        val prceBitem1CostJ: TextView    = view.findViewById(R.id.prceBitem1CostJ)
        val prceBitem1CostK: TextView    = view.findViewById(R.id.prceBitem1CostK)
        val prceBitem1CostL: TextView    = view.findViewById(R.id.prceBitem1CostL)

        val prceBitem1CostM: TextView    = view.findViewById(R.id.prceBitem1CostM)
        val prceBitem1CostN: TextView    = view.findViewById(R.id.prceBitem1CostN)
        val prceBItemLineA: View         = view.findViewById(R.id.prceBItemLineA)

        val prceBitem1CostL2: LinearLayout = view.findViewById(R.id.prceBitem1CostL2)
    }

    class ViewHolderB(view: View): RecyclerView.ViewHolder(view) {
        val pceBItem2Title: TextView  = view.findViewById(R.id.pceBItem2Title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Type 1 selects the heading layout; any other type, including the 2 that getItemViewType
        // returns, selects the row layout.
        return when (viewType){
            1    -> {
                val view     = layoutInflater.inflate(R.layout.prce_b_item_2, parent, false)
                ViewHolderB(view)
            }
            else -> {
                val view     = layoutInflater.inflate(R.layout.prce_b_item_1, parent, false)
                ViewHolderA(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder){
            is ViewHolderA -> {

                holder.prceBitem1DateR.text  = getItem(position).dateR
                holder.prceBitem1CostA.text  = getItem(position).costA
                holder.prceBitem1CostB.text  = getItem(position).costB
                holder.prceBitem1CostC.text  = getItem(position).costC
                holder.prceBitem1CostD.text  = getItem(position).costD
                holder.prceBitem1CostE.text  = getItem(position).costE
                holder.prceBitem1CostF.text  = getItem(position).costF
                holder.prceBitem1CostG.text  = getItem(position).costG
                holder.prceBitem1CostH.text  = Func.numberCommaConverter(getItem(position).costH)
                holder.prceBitem1CostI.text  = getItem(position).costI
                holder.prceBitem1CostJ.text  = Func.numberCommaConverter(getItem(position).costJ)
                holder.prceBitem1CostK.text  = getItem(position).costK
                holder.prceBitem1CostL.text  = Func.numberCommaConverter(getItem(position).costL)

                // Both branches set visibility explicitly because a recycled holder keeps whatever
                // state the previous row left. When dSecA is 1, the M and N cells and the divider
                // are hidden and their text is left untouched.
                if (getItem(position).dSecA == 1) {
                    holder.prceBitem1CostM.visibility = View.GONE
                    holder.prceBitem1CostN.visibility = View.GONE
                    holder.prceBItemLineA.visibility = View.GONE

                } else {
                    holder.prceBitem1CostM.visibility = View.VISIBLE
                    holder.prceBitem1CostN.visibility = View.VISIBLE

                    holder.prceBitem1CostM.text  = getItem(position).costM
                    holder.prceBitem1CostN.text  = getItem(position).costN

                    holder.prceBItemLineA.visibility = View.VISIBLE
                }

                // Clearing first matters because holders are recycled; without it, each rebind
                // would append another set of company cells to the ones already there.
                holder.prceBitem1CostL2.removeAllViews()
                var costI: Int
                // Adds one cell per name in descB2ComNmList, in that list's order. costI starts at
                // 0 and takes the costI of any dSecB2List entry whose comNm and dateR both match
                // this row; if several match, the last one wins. Example: names [X, Y] with one X
                // entry at the row's dateR and costI 1200 give cells for 1200 and 0.
                for (tempCorNm in getItem(position).descB2ComNmList) {
                    costI = 0

                    for (subData in getItem(position).dSecB2List) {

                        if (tempCorNm == subData.comNm) {

                            if (getItem(position).dateR == subData.dateR) {
                                costI = subData.costI
                            }
                        }
                    }
                    Func.log("test!@#", "p1 : $position")
                    // Each cell fills the container's width and wraps its height; the 1px right
                    // and bottom margins leave a gap between stacked cells.
                    val layoutParamsA = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParamsA.setMargins(0,0,1,1)
                    val textViewA = TextView(context!!)
                    textViewA.layoutParams = layoutParamsA
                    textViewA.text = Func.numberCommaConverter(costI)
                    val padding = Func.dpToPx(context!!, 10)
                    textViewA.setPadding(padding, padding, padding, padding)
                    textViewA.background = ContextCompat.getDrawable(context!!, R.color.white)
                    textViewA.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    textViewA.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    textViewA.textSize = 15f
                    holder.prceBitem1CostL2.addView(textViewA)
                }

                // 정보 열기
                if (DOpen) {
                    // The listener is attached only when DOpen is true; since DOpen is fixed for
                    // the adapter, every holder gets the same treatment.
                    holder.prceBitem1DateR.setOnClickListener {
                        // 상세 보기 열기
                        val position = holder.bindingAdapterPosition
                        // For dSecA 1, the newline in dateR becomes a space and 년 is inserted
                        // after the first four characters. For example, "2023\nQ1" becomes "2023
                        // Q1" and yields "2023년  Q1 기업 상세정보", with two spaces because substring(4)
                        // keeps the inserted space. Otherwise dateR is used whole with 년 appended.
                        val title = if (getItem(position).dSecA == 1) {
                            val tempTitle = getItem(position).dateR.replace("\n", " ")
                            "${tempTitle.substring(0, 4)}년 ${tempTitle.substring(4, tempTitle.length)} 기업 상세정보"

                        } else {
                            getItem(position).dateR + "년 기업 상세정보"
                        }

                        // An empty fileNm means there is no detail, so a toast is shown instead;
                        // otherwise PrceC receives the FileNm and Title extras. The cast requires
                        // the list's context to be an Activity.
                        if (getItem(position).fileNm != "") {
                            val intent = Intent(context, PrceC::class.java)
                            intent.putExtra("FileNm", getItem(position).fileNm)
                            intent.putExtra("Title",  title)
                            Func.startNewActivity(context as Activity, intent)

                        } else {
                            Toast.makeText(context, "해당 년도는 상세정보가 존재하지 않습니다.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            is ViewHolderB -> {
                // The heading text depends only on dSecA: 1 selects the annual heading, and any
                // other value selects the quarterly one.
                if (getItem(position).dSecA == 1) {
                    holder.pceBItem2Title.text = "최근 연간 실적"

                } else {
                    holder.pceBItem2Title.text = "최근 분기 실적"
                }
            }
        }
    }

    /**
     * areItemsTheSame treats two rows as the same item only when every listed field matches, from
     * comNm through descB2ComNmList, while areContentsTheSame defers to PrceB_V3's equals.
     */
    class DiffUtilCallback: DiffUtil.ItemCallback<PrceB_V3>(){
        override fun areItemsTheSame(oldItem: PrceB_V3, newItem: PrceB_V3): Boolean {
            return (oldItem.comNm                     == newItem.comNm)        and
                    (oldItem.dSecA                      == newItem.dSecA)        and
                    (oldItem.dSecB                      == newItem.dSecB)        and
                    (oldItem.costA                      == newItem.costA)        and
                    (oldItem.costB                      == newItem.costB)        and
                    (oldItem.costC                      == newItem.costC)        and
                    (oldItem.costD                      == newItem.costD)        and
                    (oldItem.costE                      == newItem.costE)        and
                    (oldItem.costF                      == newItem.costF)        and
                    (oldItem.costG                      == newItem.costG)        and
                    (oldItem.costH                      == newItem.costH)        and
                    (oldItem.costI                      == newItem.costI)        and
                    (oldItem.costJ                      == newItem.costJ)        and
                    (oldItem.costK                      == newItem.costK)        and
                    (oldItem.costL                      == newItem.costL)        and
                    (oldItem.costM                      == newItem.costM)        and
                    (oldItem.costN                      == newItem.costN)        and
                    (oldItem.dateR                      == newItem.dateR)        and
                    (oldItem.fileNm                     == newItem.fileNm)       and
                    (oldItem.descB2ComNmList            == newItem.descB2ComNmList)
            // 모든 현재값이 참이면 True입니다.
        }

        override fun areContentsTheSame(oldItem: PrceB_V3, newItem: PrceB_V3): Boolean = oldItem == newItem
    }

    /**
     * Returns 2 for every position, so onCreateViewHolder's else branch runs and every holder is a
     * ViewHolderA.
     */
    override fun getItemViewType(position: Int): Int = 2
}
