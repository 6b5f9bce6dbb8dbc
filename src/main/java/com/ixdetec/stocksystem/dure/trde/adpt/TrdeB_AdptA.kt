/*
 * Shows TrdeB_V1 records in a RecyclerView and splits them by end date. Records whose dateB is
 * today or later get an expandable folding card, and older ones get a compact summary row. In the
 * card, dSecA 1 selects a pink style that opens TrdeC3; any other value selects a blue style with
 * a nested list of detailData, which opens TrdeD3 with an extra DateC. Each card also works out
 * interest rounded down to tens, two deductions and a net amount. onCreateViewHolder stores the
 * Context that binding, the item decoration and the click handlers all use, and a set of positions
 * keeps each card's fold state across rebinds.
 */
package com.ixdetec.stocksystem.dure.trde.adpt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.dure.cmon.DDay
import com.ixdetec.stocksystem.dure.trde.TrdeC3
import com.ixdetec.stocksystem.dure.trde.TrdeD3
import com.ixdetec.stocksystem.dure.trde.gson.TrdeB_V1
import com.ramotion.foldingcell.FoldingCell
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The list comes from submitList callers and is read by position through getItem. DiffUtilCallback
 * diffs it off the main thread.
 */
class TrdeB_AdptA : ListAdapter<TrdeB_V1, RecyclerView.ViewHolder>(DiffUtilCallback()) {
    /**
     * Null until the first onCreateViewHolder call. Every later use unwraps it with !!, and the
     * click handlers cast it to Activity, so the RecyclerView must live in an Activity context.
     */
    var context: Context? = null
    /**
     * Looks up every view once per holder. Each id must exist in trde_b_item_a, or assigning the
     * null lookup to these non-null properties throws at construction.
     */
    public class ViewHolderA(view: View) : RecyclerView.ViewHolder(view) {
        val trdeTitle: TextView = view.findViewById(R.id.trdeTitle)
        val trdeTitleImage: ImageView = view.findViewById(R.id.trdeTitleImage)
        val trdePrceA: TextView = view.findViewById(R.id.trdePrceA)
        val trdeDateA: TextView = view.findViewById(R.id.trdeDateA)
        val trdeDateB: TextView = view.findViewById(R.id.trdeDateB)
        val trdeBItemLayout: LinearLayout = view.findViewById(R.id.trdeBItemLayout)

        val trdeItem1bTitle: TextView = view.findViewById(R.id.trdeItem1bTitle)
        val trdeItem1bTitleImage: ImageView = view.findViewById(R.id.trdeItem1bTitleImage)
        val trdeItem1bPrceA: TextView = view.findViewById(R.id.trdeItem1bPrceA)
        val trdeItem1bRateA: TextView = view.findViewById(R.id.trdeItem1bRateA)
        val trdeItem1bDateA : TextView = view.findViewById(R.id.trdeItem1bDateA)
        val trdeItem1bDateB : TextView = view.findViewById(R.id.trdeItem1bDateB)
        val trdeItem1bDDayBar: ProgressBar = view.findViewById(R.id.trdeItem1bDDayBar)
        val trdeItem1bDDayTextLayout: LinearLayout = view.findViewById(R.id.trdeItem1bDDayTextLayout)
        val trdeItem1bDDayText: TextView = view.findViewById(R.id.trdeItem1bDDayText)
        val trdeItem1bDDayLayout: LinearLayout = view.findViewById(R.id.trdeItem1bDDayLayout)

        val trdeCItemButton: LinearLayout = view.findViewById(R.id.trdeCItemButton)
        val foldingCell: FoldingCell = view.findViewById(R.id.foldingCell)

        val tireBDateA: TextView = view.findViewById(R.id.tireBDateA)
        val tireBRateCostA: TextView = view.findViewById(R.id.tireBRateCostA)
        val tireBCostA: TextView = view.findViewById(R.id.tireBCostA)
        val tireBCostB: TextView = view.findViewById(R.id.tireBCostB)
        val tireBCostC: TextView = view.findViewById(R.id.tireBCostC)

        val trdeDCostC: TextView = view.findViewById(R.id.trdeDCostC)

        val trdeDRecyclerView: RecyclerView = view.findViewById(R.id.trdeDRecyclerView)

        val trdeBDsecA1: LinearLayout = view.findViewById(R.id.trdeBDsecA1)
        val trdeBDsecA2: LinearLayout = view.findViewById(R.id.trdeBDsecA2)
    }

    /**
     * Holder for the trde_c_item_b summary row used for view type 1.
     */
    public class ViewHolderB(view: View) : RecyclerView.ViewHolder(view) {
        val trdeItemTitle: TextView = view.findViewById(R.id.trdeItemTitle)
        val trdeItemPrceA: TextView = view.findViewById(R.id.trdeItemPrceA)
        val trdeItemDateB: TextView = view.findViewById(R.id.trdeItemDateB)
    }
    /**
     * Uses == on every field except detailData, with non-short-circuit and, so all fields are
     * compared. A change in any one of them makes DiffUtil treat the record as a new item rather
     * than an update.
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<TrdeB_V1>() {
        override fun areItemsTheSame(oldItem: TrdeB_V1, newItem: TrdeB_V1): Boolean {
            return (oldItem.ceSeq == newItem.ceSeq) and
                    (oldItem.ceCom == newItem.ceCom) and
                    (oldItem.ambNm == newItem.ambNm) and
                    (oldItem.ceUser == newItem.ceUser) and
                    (oldItem.userNm == newItem.userNm) and
                    (oldItem.procA == newItem.procA) and
                    (oldItem.prceA == newItem.prceA) and
                    (oldItem.prceB == newItem.prceB) and
                    (oldItem.rateA == newItem.rateA) and
                    (oldItem.rateB == newItem.rateB) and
                    (oldItem.noteA == newItem.noteA) and
                    (oldItem.noteB == newItem.noteB) and
                    (oldItem.noteC == newItem.noteC) and
                    (oldItem.dateA == newItem.dateA) and
                    (oldItem.dateB == newItem.dateB) and
                    (oldItem.dateR == newItem.dateR) and
                    (oldItem.dSecA == newItem.dSecA)

        }

        /**
         * Falls back to TrdeB_V1's equals. Any difference it reports, such as in detailData,
         * triggers a rebind of the same row.
         */
        override fun areContentsTheSame(oldItem: TrdeB_V1, newItem: TrdeB_V1): Boolean {
            return oldItem == newItem
        }
    }

    public interface SetItemClickListener {
        fun onClick(data: TrdeB_V1, animationView: View)
    }

    /**
     * A new SimpleDateFormat is built on every call, and it throws ParseException if dateB does
     * not match yyyy-MM-dd. The type is computed again on each call, so a row can switch type once
     * the day changes.
     */
    override fun getItemViewType(position: Int): Int {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val endDay = sdf.parse(getItem(position).dateB)
        val mCal = Calendar.getInstance()
        var today = Date(System.currentTimeMillis())
        mCal.time = today
        // Compares the current time minus one day with midnight of dateB. If dateB is today, that
        // time falls yesterday, which is before today's midnight, so the result is 0. If dateB is
        // yesterday, that time is after yesterday's midnight, so the result is 1 and a summary row
        // is used.
        mCal.add(Calendar.DAY_OF_MONTH, -1)
        return if(mCal.time.before(endDay)) 0
                else 1
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Captures the context here because binding has no other access to it.
        context = parent.context
        val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v: RecyclerView.ViewHolder
        // The value 0 from getItemViewType picks the folding card, and any other value picks the
        // summary row.
        if(viewType == 0) {
            v = ViewHolderA(layoutInflater.inflate(R.layout.trde_b_item_a, parent, false))
        } else {
            v = ViewHolderB(layoutInflater.inflate(R.layout.trde_c_item_b, parent, false))
        }
        return v
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ViewHolderA -> {

                // Only dSecA 1 takes this branch, and every other value takes the blue branch
                // below. Both branches set the same views, so a recycled holder never keeps the
                // other style.
                if (getItem(position).dSecA == 1) {
                    holder.trdePrceA.setTextColor(ContextCompat.getColor(context!!, R.color.trdeColorA))
                    holder.trdePrceA.text = Func.numberCommaConverter(getItem(position).prceA)
                    holder.trdeTitle.text = context!!.resources.getString(R.string.dmanDDsecA1)
                    holder.trdeTitleImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.coupon))

                    holder.trdeItem1bPrceA.setTextColor(ContextCompat.getColor(context!!, R.color.trdeColorA))
                    holder.trdeItem1bPrceA.text = Func.numberCommaConverter(getItem(position).prceA)
                    holder.trdeItem1bTitle.text = context!!.resources.getString(R.string.dmanDDsecA1)
                    holder.trdeItem1bRateA.text = "약정이율 " + getItem(position).rateA.toString() + "%"

                    holder.trdeCItemButton.background = ContextCompat.getDrawable(context!!, R.drawable.gradient_loan)
                    (holder.trdeCItemButton.getChildAt(0) as TextView).text = "지금 돌려받기"
                    holder.trdeItem1bTitleImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.coupon))
                    holder.trdeItem1bDDayBar.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.trde_progressbar_pink)

                    // Exactly one of the two sections is visible. Both branches set both sections,
                    // for the same reason as the styling above.
                    holder.trdeBDsecA1.visibility = View.VISIBLE
                    holder.trdeBDsecA2.visibility = View.GONE

                    // initialize runs on every bind. The back-side colour is what distinguishes
                    // the two branches.
                    holder.foldingCell.initialize(
                        100,
                        context!!.resources.getInteger(R.integer.folding_animation_duration2),
                        ContextCompat.getColor(context!!, R.color.trdeBackColorPink),
                        context!!.resources.getInteger(R.integer.folding_additional_flip_count)
                    )

                    holder.trdeCItemButton.setOnClickListener {
                        // Reads the position at click time rather than the bound one, so a row
                        // that has moved since binding still maps to its current item. It
                        // deliberately shadows the outer position.
                        val position = holder.bindingAdapterPosition
                        // The extra keys are the field names with a capital first letter. The
                        // receiving screen must read these exact keys.
                        val intent = Intent(this.context, TrdeC3::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("CeSeq", getItem(position).ceSeq)
                        intent.putExtra("CeCom", getItem(position).ceCom)
                        intent.putExtra("AmbNm", getItem(position).ambNm)
                        intent.putExtra("CeUser", getItem(position).ceUser)
                        intent.putExtra("UserNm", getItem(position).userNm)
                        intent.putExtra("ProcA", getItem(position).procA)
                        intent.putExtra("PrceA", getItem(position).prceA)
                        intent.putExtra("PrceB", getItem(position).prceB)
                        intent.putExtra("RateA", getItem(position).rateA)
                        intent.putExtra("RateB", getItem(position).rateB)
                        intent.putExtra("NoteA", getItem(position).noteA)
                        intent.putExtra("NoteB", getItem(position).noteB)
                        intent.putExtra("NoteC", getItem(position).noteC)
                        intent.putExtra("DateA", getItem(position).dateA)
                        intent.putExtra("DateB", getItem(position).dateB)
                        intent.putExtra("DateR", getItem(position).dateR)
                        intent.putExtra("DSecA", getItem(position).dSecA)

                        (context as Activity).startActivity(intent)
                    }

                } else {
                    // Shows prceB as the headline amount. prceA goes to trdeDCostC further down.
                    holder.trdePrceA.setTextColor(ContextCompat.getColor(context!!, R.color.trdeColorB))
                    holder.trdePrceA.text = Func.numberCommaConverter(getItem(position).prceB)
                    holder.trdeTitle.text = context!!.resources.getString(R.string.dmanDDsecA2)
                    holder.trdeTitleImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.wallet))

                    holder.trdeItem1bPrceA.setTextColor(ContextCompat.getColor(context!!, R.color.trdeColorB))
                    holder.trdeItem1bPrceA.text = Func.numberCommaConverter(getItem(position).prceB)
                    holder.trdeItem1bTitle.text = context!!.resources.getString(R.string.dmanDDsecA2)
                    holder.trdeItem1bRateA.text = "약정이율 " + getItem(position).rateA.toString() + "%"

                    holder.trdeDCostC.text = Func.numberCommaConverter(getItem(position).prceA)

                    // The button's first child must be a TextView for the cast below. Each
                    // branch sets its own label, so a reused holder never keeps the other one.
                    holder.trdeCItemButton.background = ContextCompat.getDrawable(context!!, R.drawable.gradient_dest)
                    (holder.trdeCItemButton.getChildAt(0) as TextView).text = context!!.resources.getString(R.string.trdeDTitle9)
                    holder.trdeItem1bTitleImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.wallet))
                    holder.trdeItem1bDDayBar.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.trde_progressbar_blue)

                    // A new layout manager and adapter are created on each bind. Whatever the
                    // nested list showed for a previous item is therefore dropped before
                    // submitList fills it again.
                    var layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
                    holder.trdeDRecyclerView.layoutManager = layoutManager

                    var myAdapter = TrdeD2_AdptA()
                    holder.trdeDRecyclerView.adapter = myAdapter

                    // A non-empty detail list wraps its content. An empty one keeps a fixed 45dp
                    // white area so the card height stays stable.
                    if(getItem(position).detailData.size != 0) {
                        holder.trdeDRecyclerView.background = ContextCompat.getDrawable(context!!, R.color.menu_text_background_color)
                        // The cast requires the nested RecyclerView's parent in the layout to be a
                        // LinearLayout, otherwise it throws ClassCastException.
                        val params = holder.trdeDRecyclerView.layoutParams as LinearLayout.LayoutParams
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        holder.trdeDRecyclerView.layoutParams = params
                    } else {
                        holder.trdeDRecyclerView.background = ContextCompat.getDrawable(context!!, R.color.white)
                        val params = holder.trdeDRecyclerView.layoutParams as LinearLayout.LayoutParams
                        params.height = Func.dpToPx(context!!, 45f)
                        holder.trdeDRecyclerView.layoutParams = params
                    }
                    // The count check stops a new decoration from being stacked on each rebind of
                    // a reused holder. Only the first child gets a 1.5dp top gap.
                    if (holder.trdeDRecyclerView.itemDecorationCount == 0) holder.trdeDRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() { // 아이템 간격 지정
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            super.getItemOffsets(outRect, view, parent, state)
                            val position = parent.getChildAdapterPosition(view)
                            if(position == 0) outRect.top = Func.dpToPx(context!!, 1.5f)
                        }
                    })
                    myAdapter.submitList(getItem(position).detailData)



                    holder.trdeBDsecA1.visibility = View.GONE
                    holder.trdeBDsecA2.visibility = View.VISIBLE
                    holder.foldingCell.initialize(
                        100,
                        context!!.resources.getInteger(R.integer.folding_animation_duration2),
                        ContextCompat.getColor(context!!, R.color.trdeBackColorBlue),
                        context!!.resources.getInteger(R.integer.folding_additional_flip_count)
                    )

                    // dateC is worked out at click time from the detail list of the item at the
                    // holder's position at that time.
                    holder.trdeCItemButton.setOnClickListener {
                        val position = holder.bindingAdapterPosition

                        // Keeps the largest dateA by plain string comparison among detail entries
                        // with procA 2. Of two such entries, the one whose dateA sorts later wins.
                        // With no matching entry, dateC is sent as the empty string.
                        var dateC = ""
                        for (item in getItem(position).detailData) {
                            if(item.procA == 2) {
                                if(item.dateA == "") {
                                    dateC = item.dateA
                                } else {
                                    if(item.dateA > dateC) {
                                        dateC = item.dateA
                                    }
                                }
                            }
                        }

                        val intent = Intent(this.context, TrdeD3::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("CeSeq", getItem(position).ceSeq)
                        intent.putExtra("CeCom", getItem(position).ceCom)
                        intent.putExtra("AmbNm", getItem(position).ambNm)
                        intent.putExtra("CeUser", getItem(position).ceUser)
                        intent.putExtra("UserNm", getItem(position).userNm)
                        intent.putExtra("ProcA", getItem(position).procA)
                        intent.putExtra("PrceA", getItem(position).prceA)
                        intent.putExtra("PrceB", getItem(position).prceB)
                        intent.putExtra("RateA", getItem(position).rateA)
                        intent.putExtra("RateB", getItem(position).rateB)
                        intent.putExtra("NoteA", getItem(position).noteA)
                        intent.putExtra("NoteB", getItem(position).noteB)
                        intent.putExtra("NoteC", getItem(position).noteC)
                        intent.putExtra("DateA", getItem(position).dateA)
                        intent.putExtra("DateB", getItem(position).dateB)
                        intent.putExtra("DateC", dateC)
                        intent.putExtra("DateR", getItem(position).dateR)
                        intent.putExtra("DSecA", getItem(position).dSecA)

                        (context as Activity).startActivity(intent)
                    }
                }

                // Both dates are formatted once and reused for the header, the detail section and
                // the tire section.
                var date1 = Func.getDate(getItem(position).dateA, "yyyy-MM-dd", "yyyy년 MM월 dd일")
                var date2 = Func.getDate(getItem(position).dateB, "yyyy-MM-dd", "yyyy년 MM월 dd일")



                holder.trdeDateA.text = date1
                holder.trdeDateB.text = date2

                // Worked example with prceA 1,234,567 and rateA 3. This line gives 37,037 (or
                // 37,037.01 with a float rate). rateCost floors that to 37,030. costA is 25% of
                // that, 9,257.5, floored to 9,250. costB is 10% of costA, 925, floored to 920.
                // costC is then 1,234,567 + 37,030 - 9,250 - 920 = 1,261,427.
                val rateCostF = getItem(position).prceA * getItem(position).rateA / 100
                // Each floor(x / 10) * 10 drops the units digit. Each step rounds down
                // independently, so costB is based on the already rounded costA.
                val rateCost = (Math.floor((rateCostF / 10.toFloat()).toDouble()).toFloat() * 10.toFloat()).toLong() // 이자금 절사

                val costA = (Math.floor((rateCost * 0.25f / 10.toFloat()).toDouble()).toFloat() * 10.toFloat()).toLong() // 이자소득세

                val costB = (Math.floor((costA * 0.1f / 10.toFloat()).toDouble()).toFloat() * 10.toFloat()).toLong() // 지방소득세

                var costC = getItem(position).prceA + rateCost - costA - costB // 약정금액

                holder.tireBDateA.text = date2
                holder.tireBRateCostA.text = Func.numberCommaConverter(rateCost)
                holder.tireBCostA.text = Func.numberCommaConverter(costA)
                holder.tireBCostB.text = Func.numberCommaConverter(costB)
                holder.tireBCostC.text = Func.numberCommaConverter(costC)

                holder.trdeItem1bDateA.text = date1
                holder.trdeItem1bDateB.text = date2

                // Passes the bound position, which initFoldingCell uses to restore the saved fold
                // state.
                initFoldingCell(holder, holder.foldingCell, position)
            }

            is ViewHolderB -> {

                var date = Func.getDate(getItem(position).dateB, "yyyy-MM-dd", "yyyy년 MM월 dd일")

                // Only the values 1 and 2 set a title here. Any other value leaves the title
                // untouched.
                if (getItem(position).dSecA == 1) {
                    holder.trdeItemTitle.text = context!!.resources.getString(R.string.dmanDDsecA1)
                } else if(getItem(position).dSecA == 2) {
                    holder.trdeItemTitle.text = context!!.resources.getString(R.string.dmanDDsecA2)
                }
                holder.trdeItemPrceA.text = Func.numberCommaConverter(getItem(position).prceA)
                holder.trdeItemDateB.text = date + " 만기 지급 완료"
            }

        }
    }

    /**
     * Holds the adapter positions of the unfolded cards. It outlives holders, so a recycled view
     * is restored to the right state when it is bound to a position again.
     */
    private val unfoldedIndexes = HashSet<Int>()
    /**
     * Posting defers the fold or unfold until the queued work after this bind runs. Only the
     * unfolded case fills the D-day views, because they are shown only in the open card.
     */
    private fun initFoldingCell(viewHolderA: ViewHolderA, foldingCell: FoldingCell, i: Int) {
        foldingCell.post {
            if(unfoldedIndexes.contains(i)) {
                Func.log("test!@#", "unfold")
                foldingCell.unfold(true)

                var dDay = DDay(getItem(i).dateA, getItem(i).dateB)
                dDay.initDDay(context!!, viewHolderA.trdeItem1bDDayBar, viewHolderA.trdeItem1bDDayTextLayout, viewHolderA.trdeItem1bDDayText, viewHolderA.trdeItem1bDDayLayout)

            } else {

                foldingCell.fold(true)
            }
        }

        // This listener replaces the previous one on each bind. It animates the toggle, refreshes
        // the D-day views from the item's dates, and then flips the stored state for the current
        // position.
        foldingCell.setOnClickListener {
            val i = viewHolderA.bindingAdapterPosition
            foldingCell.toggle(false)

            var dDay = DDay(getItem(i).dateA, getItem(i).dateB)
            dDay.initDDay(context!!, viewHolderA.trdeItem1bDDayBar, viewHolderA.trdeItem1bDDayTextLayout, viewHolderA.trdeItem1bDDayText, viewHolderA.trdeItem1bDDayLayout)

            registerToggle(i)
        }
    }

    /**
     * Flips membership for position i, so two clicks on the same card cancel each other out.
     * Calling it with a position it has not seen marks that position as unfolded.
     */
    private fun registerToggle(i: Int) {
        if (unfoldedIndexes.contains(i))
            registerFold(i)
        else
            registerUnfold(i)
    }
    private fun registerFold(i: Int) {
        unfoldedIndexes.remove(i)
    }
    private fun registerUnfold(i: Int) {
        unfoldedIndexes.add(i)
    }


    lateinit var itemClickListener: SetItemClickListener
    fun setOnClickListener(itemClickListener: TrdeB_AdptA.SetItemClickListener) {
        this.itemClickListener = itemClickListener
    }

}
