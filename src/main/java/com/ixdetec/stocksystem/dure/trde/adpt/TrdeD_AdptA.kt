/*
 * Binds a list of TrdeD_V1 loan records into a RecyclerView. Each row becomes either an expandable
 * in-progress card or a short "matured and paid" row, depending on whether dateB has passed.
 * In-progress cards use a FoldingCell whose two view sets show the same amount, rate and dates.
 * The cell also hosts a nested TrdeD2_AdptA list of the record's detailData. Every bind reads the
 * adapter-wide context, which onCreateViewHolder sets before any holder is bound. Unfolded rows
 * are tracked by adapter position in unfoldedIndexes: taps toggle the cell and flip the entry,
 * each bind restores the fold state from it, and two buttons open TrdeD3 or TrdeD2 with the
 * record's fields as extras.
 */
package com.ixdetec.stocksystem.dure.trde.adpt

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
import com.ixdetec.stocksystem.dure.trde.TrdeD2
import com.ixdetec.stocksystem.dure.trde.TrdeD3
import com.ixdetec.stocksystem.dure.trde.gson.TrdeD_V1
import com.ixdetec.stocksystem.dure.trde.wdge.ClickableRecyclerView
import com.ramotion.foldingcell.FoldingCell

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Row data is read only through getItem, so the list handed to submitList is the sole source for
 * binding and for the click handlers; which holder class a row gets is decided per position by
 * getItemViewType.
 */
class TrdeD_AdptA() : ListAdapter<TrdeD_V1, RecyclerView.ViewHolder>(DiffUtilCallback()) {

    /**
     * Being lateinit, reading this before setOnClickListener has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: SetItemClickListener

    // 뷰 타입 (진행 중 항목 / 만기 지급 완료 항목)
    private val VIEW_TYPE_A = 0
    private val VIEW_TYPE_B = 1

    /**
     * Callback shape for a row tap that receives the tapped record together with the
     * ActivityOptions to launch with.
     */
    interface SetItemClickListener {
        fun onClick(data: TrdeD_V1, options: ActivityOptions)
    }

    @SuppressLint("SimpleDateFormat")
    override fun getItemViewType(position: Int): Int {

        // dateB is parsed with the default time zone as midnight of that day; a value not in
        // yyyy-MM-dd form throws ParseException here, and this runs for every position
        // RecyclerView lays out.
        val dateB = SimpleDateFormat("yyyy-MM-dd").parse(getItem(position).dateB)
        val current = Date(System.currentTimeMillis())
        val cd = Calendar.getInstance()
        cd.time = current
        // Comparing against this moment one day ago keeps a row in progress through its whole
        // maturity day: if dateB is today, today's midnight is after yesterday-now, giving
        // VIEW_TYPE_A; if dateB is yesterday, yesterday's midnight is before yesterday-now, giving
        // VIEW_TYPE_B.
        cd.add(Calendar.DATE, -1)



        return if(cd.time.before(dateB)){
            VIEW_TYPE_A
        } else {
            VIEW_TYPE_B
        }
    }

    // 뷰 홀더 생성(item 레이아웃 inflate 및 뷰 홀더 초기화)
    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent's context is kept in the adapter field because onBindViewHolder, the
        // decoration and the click handlers all dereference context with !!.
        context = parent.context
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        return when (viewType) {
            VIEW_TYPE_A -> {
                val view = inflater.inflate(R.layout.trde_d_item_a, parent, false)
                ViewHolderA(view)
            }
            else -> {
                // Every view type other than VIEW_TYPE_A falls back to the matured-row layout and
                // ViewHolderB.
                val view = inflater.inflate(R.layout.trde_c_item_b, parent, false)
                ViewHolderB(view)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolderA) {

            // The trdeItem* views and the trdeItem1b* views receive the same color, title and rate
            // so both faces of the folding cell match; only the trdeItem set also shows the
            // borrowed amount in the rate line.
            holder.trdeItemPrceA.setTextColor(ContextCompat.getColor(context!!, R.color.trdeColorB))
            holder.trdeItemTitle.text = context!!.resources.getString(R.string.dmanItemA)
            holder.trdeItemRateA.text = "빌린돈 " + Func.numberCommaConverter(getItem(position).prceB) + "원 / 약정이율 " + getItem(position).rateA + "%"

            holder.trdeItem1bPrceA.setTextColor(ContextCompat.getColor(context!!, R.color.trdeColorB))
            holder.trdeItem1bTitle.text = context!!.resources.getString(R.string.dmanItemA)
            holder.trdeItem1bRateA.text = "약정이율 " + getItem(position).rateA + "%"

            holder.trdeCItemButton.background = ContextCompat.getDrawable(context!!, R.drawable.gradient_dest)
            // The button layout's first child must be a TextView, otherwise this cast throws
            // ClassCastException.
            val button = holder.trdeCItemButton.getChildAt(0) as TextView
            button.text = context!!.resources.getString(R.string.trdeDTitle9)

            holder.trdeItemDDayBar.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.trde_progressbar_blue)
            holder.trdeItem1bDDayBar.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.trde_progressbar_blue)

            holder.trdeTitleImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.wallet))
            holder.trdeItem1bTitleImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.wallet))

            val foldingCell = holder.foldingCell
            // initialize runs on every bind, so a recycled cell is reconfigured with these
            // settings each time it shows a new record.
            foldingCell.initialize(
                100,
                context!!.resources.getInteger(R.integer.folding_animation_duration),
                ContextCompat.getColor(context!!, R.color.trdeBackColorBlue),
                context!!.resources.getInteger(R.integer.folding_additional_flip_count)
            )

            // A fresh layout manager and TrdeD2_AdptA are created per bind, replacing whatever a
            // previous record left on a reused holder.
            val linearLayoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
            holder.trdeDRecyclerView.layoutManager = linearLayoutManager

            val trdeD2_AdptA = TrdeD2_AdptA()
            holder.trdeDRecyclerView.adapter = trdeD2_AdptA

            // Posted so the heights are logged after layout, when they are no longer zero.
            holder.cell_title_view.post {
                Func.log("test!@#", "p0.cell_title_view.size : " + holder.cell_title_view.height)
                Func.log("test!@#", "p0.cell_content_view.size : " + holder.cell_content_view.height)
            }


            // With details, the nested list is shown; with an empty detailData the placeholder
            // layout replaces it and is resized once the title view has been measured.
            if (getItem(position).detailData.size != 0){

                holder.trdeDRecyclerView.visibility = View.VISIBLE
                holder.trdeDEmptyLayout.visibility = View.GONE

            } else {

                holder.trdeDRecyclerView.visibility = View.GONE
                holder.trdeDEmptyLayout.visibility = View.VISIBLE

                holder.cell_title_view.post {

                    val unFoldedSize = holder.trdeDEmptyLayout.layoutParams as LinearLayout.LayoutParams

                    // Worked example: a title height of 1000 gives 2000, which exceeds 1713, so
                    // the height is 2000 + 481 - 1713 = 768; a title height of 800 gives 1600, so
                    // the fixed 481 is used.
                    unFoldedSize.height = if(holder.cell_title_view.height * 2 > 1713) { (holder.cell_title_view.height * 2) + 481 - 1713} else { 481}

                    holder.trdeDEmptyLayout.layoutParams = unFoldedSize


                }
            }

            // A tap on the nested list behaves like a tap on the cell in initFoldingCell: it
            // toggles with animation, refreshes the trdeItem1b D-day views and flips this row's
            // entry in unfoldedIndexes.
            holder.trdeDRecyclerView.setOnClickListener(object : ClickableRecyclerView.SetOnClickListener {
                override fun setOnClickListener() {
                    // The row's position when tapped, not the one captured at bind.
                    val position = holder.bindingAdapterPosition

                    Func.log("test!@#", "trdeDRecyclerView click !!")
                    holder.foldingCell.toggle(false)
                    val dDay = DDay(getItem(position).dateA, getItem(position).dateB)
                    dDay.initDDay(context!!, holder.trdeItem1bDDayBar, holder.trdeItem1bDDayTextLayout,
                        holder.trdeItem1bDDayText, holder.trdeItem1bDDayLayout)
                    registerToggle(position)


                }
            })

            // Holders are reused across binds, so the count check keeps a single decoration;
            // without it each rebind would stack another offset on the first child.
            if (holder.trdeDRecyclerView.itemDecorationCount == 0) holder.trdeDRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)

                    val itemPosition = parent.getChildAdapterPosition(view)

                    // Only the first nested row gets a 1.75dp top gap; every other row gets none.
                    outRect.top = when (itemPosition == 0) {
                        true -> Func.dpToPx(context!!, 1.75F)
                        false -> 0
                    }

                }
            })

            // Submitting after the visibility choice fills the new nested adapter with this
            // record's repayment entries.
            trdeD2_AdptA.submitList(getItem(position).detailData)

            // Both dates are converted once from yyyy-MM-dd into the Korean long form and reused
            // on both view sets.
            val dateA = Func.getDate(getItem(position).dateA, "yyyy-MM-dd", "yyyy년 MM월 dd일")
            val dateB = Func.getDate(getItem(position).dateB, "yyyy-MM-dd", "yyyy년 MM월 dd일")

            holder.trdeItemPrceA.text = Func.numberCommaConverter(getItem(position).prceB)
            holder.trdeItemDateA.text = dateA
            holder.trdeItemDateB.text = dateB

            holder.trdeItem1bPrceA.text = Func.numberCommaConverter(getItem(position).prceB)
            holder.trdeItem1bDateA.text = dateA
            holder.trdeItem1bDateB.text = dateB

            holder.trdeDCostC.text = Func.numberCommaConverter(getItem(position).prceA)

            // Posted so the D-day views are filled after the holder's views are laid out rather
            // than during binding; this uses the position captured at bind, unlike the click
            // handlers.
            holder.trdeItemDDayBar.post {
                val dDay = DDay(getItem(position).dateA, getItem(position).dateB)
                dDay.initDDay(context!!, holder.trdeItemDDayBar, holder.trdeItemDDayTextLayout,
                    holder.trdeItemDDayText, holder.trdeItemDDayLayout)
            }

            // Reads the row's position at tap time, then opens TrdeD3 with every field of the
            // record plus a derived DateC.
            holder.trdeCItemButton.setOnClickListener {
                val position = holder.bindingAdapterPosition

                var lastDate = ""
                for (data in getItem(position).detailData) {

                    // Among entries with procA 2, the greatest dateA by string comparison is kept,
                    // which matches date order for equal-length yyyy-MM-dd text; if no entry has
                    // procA 2, lastDate keeps its initial value.
                    if (data.procA == 2 && (data.dateA == "" || data.dateA > lastDate)) {
                        lastDate = data.dateA
                    }
                }

                val intent = Intent(context, TrdeD3::class.java)
                // The intent carries FLAG_ACTIVITY_NEW_TASK even though it is started from the
                // Activity held in context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                intent.putExtra("CeSeq", getItem(position).ceLoan)
                intent.putExtra("CeCom", getItem(position).ceCom)
                intent.putExtra("AmbNm", getItem(position).ambNm)
                intent.putExtra("CeUser", getItem(position).ceUser)
                intent.putExtra("UserNm", getItem(position).userNm)
                intent.putExtra("ProcA", getItem(position).procA)
                intent.putExtra("PrceA", getItem(position).prceA)
                intent.putExtra("PrceB", getItem(position).prceB)
                intent.putExtra("RateA", getItem(position).rateA)
                intent.putExtra("NoteA", getItem(position).noteA)
                intent.putExtra("NoteB", getItem(position).noteB)
                intent.putExtra("NoteC", getItem(position).noteC)
                intent.putExtra("DateA", getItem(position).dateA)
                intent.putExtra("DateB", getItem(position).dateB)
                intent.putExtra("DateC", lastDate)
                intent.putExtra("DateR", getItem(position).dateR)

                (context as Activity).startActivity(intent)
            }

            // 자세히: 이 빌린돈과 상환내역 (TrdeD2)
            holder.trdeCItemButtonB.setOnClickListener {
                val position = holder.bindingAdapterPosition
                // TrdeD2 receives only the loan key, the two amounts, the rate and the two dates,
                // not the notes, user fields or derived DateC that TrdeD3 gets.
                val intent = Intent(context, TrdeD2::class.java)
                intent.putExtra("CeSeq", getItem(position).ceLoan)
                intent.putExtra("PrceA", getItem(position).prceA)
                intent.putExtra("PrceB", getItem(position).prceB)
                intent.putExtra("RateA", getItem(position).rateA)
                intent.putExtra("DateA", getItem(position).dateA)
                intent.putExtra("DateB", getItem(position).dateB)
                (context as Activity).startActivity(intent)
            }

            // Called after all content is bound, so the posted fold or unfold restore acts on a
            // fully filled cell.
            initFoldingCell(holder, foldingCell, position)

        } else if (holder is ViewHolderB) {

            // Matured rows show only the title and the maturity date followed by a fixed
            // completion suffix.
            val dateB = Func.getDate(getItem(position).dateB, "yyyy-MM-dd", "yyyy년 MM월 dd일")

            holder.trdeItemTitle.text = context!!.resources.getString(R.string.dmanDDsecA2)
            holder.trdeItemDateB.text = dateB + " 만기 지급 완료"

        }
    }

    fun setOnClickListener(itemClickListener: SetItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * DiffUtil asks areItemsTheSame first and calls areContentsTheSame only for pairs it returns
     * true for.
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<TrdeD_V1>() {

        /**
         * Identity here compares every field, including the detailData list. Any change to a
         * record therefore makes DiffUtil treat it as a removal plus an insertion rather than an
         * in-place change.
         */
        override fun areItemsTheSame(model: TrdeD_V1, t1: TrdeD_V1)
                = model.ceLoan == t1.ceLoan
                    && model.ceCom == t1.ceCom
                    && model.ambNm == t1.ambNm
                    && model.ceUser == t1.ceUser
                    && model.userNm == t1.userNm
                    && model.procA == t1.procA
                    && model.prceA == t1.prceA
                    && model.prceB == t1.prceB
                    && model.rateA == t1.rateA
                    && model.noteA == t1.noteA
                    && model.noteB == t1.noteB
                    && model.noteC == t1.noteC
                    && model.dateA == t1.dateA
                    && model.dateB == t1.dateB
                    && model.dateR == t1.dateR
                    && model.detailData == t1.detailData


        /**
         * Equality of the whole model, which after the full field check above adds nothing beyond
         * what TrdeD_V1's equals covers.
         */
        override fun areContentsTheSame(model: TrdeD_V1, t1: TrdeD_V1) = model == t1
    }


    /**
     * All lookups happen once per holder creation. Each id must exist in the inflated layout,
     * since a null from findViewById assigned to these non-null properties throws
     * NullPointerException.
     */
    class ViewHolderA(view : View) : RecyclerView.ViewHolder(view) {
        val trdeItemTitle: TextView = view.findViewById(R.id.trdeItemTitle)
        val trdeTitleImage: ImageView = view.findViewById(R.id.trdeTitleImage)
        val trdeItemPrceA: TextView = view.findViewById(R.id.trdeItemPrceA)
        val trdeItemRateA: TextView = view.findViewById(R.id.trdeItemRateA)
        val trdeItemDateA: TextView = view.findViewById(R.id.trdeItemDateA)
        val trdeItemDateB: TextView = view.findViewById(R.id.trdeItemDateB)

        val trdeItemDDayBar : ProgressBar = view.findViewById(R.id.trdeItemDDayBar)
        val trdeItemDDayTextLayout : LinearLayout = view.findViewById(R.id.trdeItemDDayTextLayout)
        val trdeItemDDayText : TextView = view.findViewById(R.id.trdeItemDDayText)
        val trdeItemDDayLayout : LinearLayout = view.findViewById(R.id.trdeItemDDayLayout)
        val trdeItem1bDDayLayout : LinearLayout = view.findViewById(R.id.trdeItem1bDDayLayout)

        val trdeItem1bTitle: TextView = view.findViewById(R.id.trdeItem1bTitle)
        val trdeItem1bTitleImage: ImageView = view.findViewById(R.id.trdeItem1bTitleImage)
        val trdeItem1bPrceA: TextView = view.findViewById(R.id.trdeItem1bPrceA)
        val trdeItem1bRateA: TextView = view.findViewById(R.id.trdeItem1bRateA)
        val trdeItem1bDateA: TextView = view.findViewById(R.id.trdeItem1bDateA)
        val trdeItem1bDateB: TextView = view.findViewById(R.id.trdeItem1bDateB)

        val trdeItem1bDDayBar : ProgressBar = view.findViewById(R.id.trdeItem1bDDayBar)
        val trdeItem1bDDayTextLayout : LinearLayout = view.findViewById(R.id.trdeItem1bDDayTextLayout)
        val trdeItem1bDDayText : TextView = view.findViewById(R.id.trdeItem1bDDayText)

        val trdeCItemButton: LinearLayout = view.findViewById(R.id.trdeCItemButton)
        val trdeCItemButtonB: LinearLayout = view.findViewById(R.id.trdeCItemButtonB)
        val trdeDCostC : TextView = view.findViewById(R.id.trdeDCostC)

        val foldingCell: FoldingCell = view.findViewById(R.id.foldingCell)
        /**
         * Uses ClickableRecyclerView so that a tap on the nested list reaches the adapter through
         * that class's own listener interface.
         */
        val trdeDRecyclerView : ClickableRecyclerView = view.findViewById(R.id.trdeDRecyclerView)
        val cell_title_view : FrameLayout = view.findViewById(R.id.cell_title_view)
        val cell_content_view : FrameLayout = view.findViewById(R.id.cell_content_view)

        val trdeDItemALayout : LinearLayout = view.findViewById(R.id.trdeDItemALayout)
        val trdeDEmptyLayout : LinearLayout = view.findViewById(R.id.trdeDEmptyLayout)


    }

    /**
     * Its ids are looked up in the trde_c_item_b layout inflated for VIEW_TYPE_B.
     */
    class ViewHolderB(view: View) : RecyclerView.ViewHolder(view) {
        val trdeItemTitle: TextView = view.findViewById(R.id.trdeItemTitle)
        val trdeItemPrceA: TextView = view.findViewById(R.id.trdeItemPrceA)
        val trdeItemDateB: TextView = view.findViewById(R.id.trdeItemDateB)

    }

    /**
     * Holds adapter positions, not record keys. After a list change that shifts rows, the stored
     * unfolded state applies to whatever record now sits at that position.
     */
    private val unfoldedIndexes = HashSet<Int>()
    /**
     * Stays null until the first onCreateViewHolder call; every use dereferences it with !!.
     */
    var context: Context? = null


    private fun initFoldingCell(holder: ViewHolderA, foldingCell: FoldingCell, position: Int) {

        // Posted so the restore runs after the bind finishes. With true, the FoldingCell jumps
        // straight to its saved state without animating, so a recycled cell appears already open
        // or closed.
        foldingCell.post {

            if (unfoldedIndexes.contains(position)) {
                Func.log("test!@#", "unfold")
                foldingCell.unfold(true)
                // The unfolded view set's D-day bar is refreshed whenever a cell is restored open,
                // so it matches the current record.
                val dDay = DDay(getItem(position).dateA, getItem(position).dateB)
                dDay.initDDay(context!!, holder.trdeItem1bDDayBar, holder.trdeItem1bDDayTextLayout,
                    holder.trdeItem1bDDayText, holder.trdeItem1bDDayLayout)
            }
            else foldingCell.fold(true)

        }

        // The position is taken at tap time rather than from the bind parameter, because the
        // holder may have moved since it was bound.
        foldingCell.setOnClickListener {
            val position = holder.bindingAdapterPosition
            foldingCell.toggle(false)

            val dDay = DDay(getItem(position).dateA, getItem(position).dateB)
            dDay.initDDay(context!!, holder.trdeItem1bDDayBar, holder.trdeItem1bDDayTextLayout,
                holder.trdeItem1bDDayText, holder.trdeItem1bDDayLayout)

            registerToggle(position)
        }
    }

    /**
     * Flips membership for one position: if position 3 is absent it is added, and the next call
     * for 3 removes it. It is public because the nested list's tap handler also calls it.
     */
    fun registerToggle(position: Int) {
        if (unfoldedIndexes.contains(position))
            registerFold(position)
        else
            registerUnfold(position)
    }

    private fun registerFold(position: Int) {
        unfoldedIndexes.remove(position)
    }

    private fun registerUnfold(position: Int) {
        unfoldedIndexes.add(position)
    }
}
