/*
 * Shows deposit items in two forms, chosen per row by comparing the maturity date with the current
 * time. Rows still running get a folding card with amounts, a computed maturity payout, D-day bars
 * and three buttons. Matured rows get a single summary line. The context captured in
 * onCreateViewHolder is reused by binding, the payout math and the Intent launches, so binding
 * relies on a holder having been created first. Which rows are unfolded is kept by adapter
 * position in unfoldedIndexes, read when a card is bound and flipped when it is tapped.
 */
package com.ixdetec.stocksystem.dure.trde.adpt

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.dure.cmon.DDay
import com.ixdetec.stocksystem.dure.trde.TrdeC2
import com.ixdetec.stocksystem.dure.trde.TrdeC3
import com.ixdetec.stocksystem.dure.trde.TrdeC5
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V1
import com.ramotion.foldingcell.FoldingCell

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.math.floor

/**
 * 맡긴돈 목록. 만기일까지는 접는 카드(상세, 계약서, 지금 돌려받기), 지난 것은 "만기 지급 완료" 한 줄로 보인다.
 */
class TrdeC_AdptA : ListAdapter<Trde_V1, RecyclerView.ViewHolder>(DiffUtilCallback()) {

    /**
     * Set from the parent in onCreateViewHolder; every later use dereferences it with !!, so it is
     * null only before the first holder is created.
     */
    var context: Context? = null

    // 뷰 타입 (진행 중 항목 / 만기 지급 완료 항목)
    private val VIEW_TYPE_A = 0
    private val VIEW_TYPE_B = 1

    /**
     * Holds both faces of the folding card: the trdeItem fields are the folded front, the
     * trdeItem1b fields repeat them on the unfolded face, and the tireB fields show the payout
     * breakdown.
     */
    class ViewHolderA(view: View) : RecyclerView.ViewHolder(view) {
        val trdeItemTitle: TextView = view.findViewById(R.id.trdeItemTitle)
        val trdeItemPrceA: TextView = view.findViewById(R.id.trdeItemPrceA)
        val trdeItemRateA: TextView = view.findViewById(R.id.trdeItemRateA)
        val trdeItemDateA: TextView = view.findViewById(R.id.trdeItemDateA)
        val trdeItemDateB: TextView = view.findViewById(R.id.trdeItemDateB)
        val trdeItemDDayBar: ProgressBar = view.findViewById(R.id.trdeItemDDayBar)
        val trdeItemDDayTextLayout: LinearLayout = view.findViewById(R.id.trdeItemDDayTextLayout)
        val trdeItemDDayText: TextView = view.findViewById(R.id.trdeItemDDayText)
        val trdeItemDDayLayout: LinearLayout = view.findViewById(R.id.trdeItemDDayLayout)

        val trdeItem1bTitle: TextView = view.findViewById(R.id.trdeItem1bTitle)
        val trdeItem1bPrceA: TextView = view.findViewById(R.id.trdeItem1bPrceA)
        val trdeItem1bRateA: TextView = view.findViewById(R.id.trdeItem1bRateA)
        val trdeItem1bDateA: TextView = view.findViewById(R.id.trdeItem1bDateA)
        val trdeItem1bDateB: TextView = view.findViewById(R.id.trdeItem1bDateB)
        val trdeItem1bDDayBar: ProgressBar = view.findViewById(R.id.trdeItem1bDDayBar)
        val trdeItem1bDDayTextLayout: LinearLayout = view.findViewById(R.id.trdeItem1bDDayTextLayout)
        val trdeItem1bDDayText: TextView = view.findViewById(R.id.trdeItem1bDDayText)
        val trdeItem1bDDayLayout: LinearLayout = view.findViewById(R.id.trdeItem1bDDayLayout)

        val tireBDateA: TextView = view.findViewById(R.id.tireBDateA)
        val tireBRateCostA: TextView = view.findViewById(R.id.tireBRateCostA)
        val tireBCostA: TextView = view.findViewById(R.id.tireBCostA)
        val tireBCostB: TextView = view.findViewById(R.id.tireBCostB)
        val tireBCostC: TextView = view.findViewById(R.id.tireBCostC)

        val trdeCItemButton: LinearLayout = view.findViewById(R.id.trdeCItemButton)
        val trdeCItemButtonB: LinearLayout = view.findViewById(R.id.trdeCItemButtonB)
        val trdeCItemButtonC: LinearLayout = view.findViewById(R.id.trdeCItemButtonC)
        val foldingCell: FoldingCell = view.findViewById(R.id.foldingCell)
    }

    class ViewHolderB(view: View) : RecyclerView.ViewHolder(view) {
        val trdeItemTitle: TextView = view.findViewById(R.id.trdeItemTitle)
        val trdeItemPrceA: TextView = view.findViewById(R.id.trdeItemPrceA)
        val trdeItemDateB: TextView = view.findViewById(R.id.trdeItemDateB)
    }

    /**
     * Rows are matched by ceDest, so a changed amount or date under the same ceDest is animated as
     * a content change rather than a remove and insert; contents are compared with equals.
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<Trde_V1>() {
        override fun areItemsTheSame(oldItem: Trde_V1, newItem: Trde_V1) = oldItem.ceDest == newItem.ceDest

        override fun areContentsTheSame(oldItem: Trde_V1, newItem: Trde_V1) = oldItem == newItem
    }

    // 만기일 당일까지는 진행 중 (TrdeD_AdptA 와 같은 기준)
    override fun getItemViewType(position: Int): Int {
        // Only the date part is parsed, so dateB is midnight at the start of the maturity day in
        // the default time zone.
        val dateB = SimpleDateFormat("yyyy-MM-dd").parse(getItem(position).dateB)
        val cd = Calendar.getInstance()
        cd.time = Date(System.currentTimeMillis())
        // Shifting now back one day keeps the maturity day itself in progress. On the maturity
        // day, yesterday at the current clock time is before that day's midnight, giving
        // VIEW_TYPE_A. On the day after, it is the maturity day at the current time, which is not
        // before its midnight, giving VIEW_TYPE_B.
        cd.add(Calendar.DATE, -1)
        return if (cd.time.before(dateB)) VIEW_TYPE_A else VIEW_TYPE_B
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // viewType is the value from getItemViewType, so anything other than VIEW_TYPE_A gets the
        // one-line matured layout.
        return if (viewType == VIEW_TYPE_A) ViewHolderA(inflater.inflate(R.layout.trde_c_item_a, parent, false))
        else ViewHolderB(inflater.inflate(R.layout.trde_c_item_b, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Both dates are reformatted once here because the folded face, the unfolded face and the
        // payout section all show them.
        val dateA = Func.getDate(item.dateA, "yyyy-MM-dd", "yyyy년 MM월 dd일")
        val dateB = Func.getDate(item.dateB, "yyyy-MM-dd", "yyyy년 MM월 dd일")

        // Matured rows show only title, amount and maturity date, and return before any payout
        // math or listener setup.
        if (holder is ViewHolderB) {
            holder.trdeItemTitle.text = context!!.resources.getString(R.string.dmanDDsecA1)
            holder.trdeItemPrceA.text = Func.numberCommaConverter(item.prceA)
            holder.trdeItemDateB.text = dateB + " 만기 지급 완료"
            return
        }
        // Only two holder classes are created, so a holder that is not ViewHolderB is a
        // ViewHolderA here.
        holder as ViewHolderA

        holder.trdeItemTitle.text = context!!.resources.getString(R.string.dmanDDsecA1)
        holder.trdeItemPrceA.text = Func.numberCommaConverter(item.prceA)
        holder.trdeItemRateA.text = "약정이율 " + item.rateA + "%"
        holder.trdeItemDateA.text = dateA
        holder.trdeItemDateB.text = dateB

        holder.trdeItem1bTitle.text = context!!.resources.getString(R.string.dmanDDsecA1)
        holder.trdeItem1bPrceA.text = Func.numberCommaConverter(item.prceA)
        holder.trdeItem1bRateA.text = "약정이율 " + item.rateA + "%"
        holder.trdeItem1bDateA.text = dateA
        holder.trdeItem1bDateB.text = dateB

        // 만기에 받을 돈: 이자(10원 절사) - 이자소득세 25% - 지방소득세 10% (TrdeB_AdptA 와 같은 계산)
        val rateCost = (floor(item.prceA * item.rateA / 100 / 10.0) * 10).toLong()
        val costA = (floor(rateCost * 0.25 / 10) * 10).toLong()
        // The local tax is taken from the already truncated income tax costA, not from the
        // interest.
        val costB = (floor(costA * 0.1 / 10) * 10).toLong()
        holder.tireBDateA.text = dateB
        holder.tireBRateCostA.text = Func.numberCommaConverter(rateCost)
        holder.tireBCostA.text = Func.numberCommaConverter(costA)
        holder.tireBCostB.text = Func.numberCommaConverter(costB)
        holder.tireBCostC.text = Func.numberCommaConverter(item.prceA + rateCost - costA - costB)

        // 계약서를 올린 항목 (TrdeC6a 가 FileData 로 알려 준 FileNm)
        val contract = holder.trdeCItemButtonC.getChildAt(0) as TextView
        contract.text = if (item.fileNm.isNullOrEmpty()) "계약서 쓰기" else "계약서 작성 완료"
        // A disabled view does not deliver clicks, so the contract screen opens only while no file
        // name is recorded.
        holder.trdeCItemButtonC.isEnabled = item.fileNm.isNullOrEmpty()

        // All three buttons pass the same item fields through startWith and differ only in the
        // target screen.
        holder.trdeCItemButton.setOnClickListener { startWith(TrdeC3::class.java, item) }
        holder.trdeCItemButtonB.setOnClickListener { startWith(TrdeC2::class.java, item) }
        holder.trdeCItemButtonC.setOnClickListener { startWith(TrdeC5::class.java, item) }

        // Posted to the bar's queue so it runs after this bind returns and the views are attached;
        // the lambda keeps the holder and item bound now.
        holder.trdeItemDDayBar.post {
            DDay(item.dateA, item.dateB).initDDay(context!!, holder.trdeItemDDayBar, holder.trdeItemDDayTextLayout,
                holder.trdeItemDDayText, holder.trdeItemDDayLayout)
        }

        // Set up again on every bind because holders are reused across rows; the animation
        // duration, back color and flip count come from resources.
        holder.foldingCell.initialize(
            100,
            context!!.resources.getInteger(R.integer.folding_animation_duration),
            ContextCompat.getColor(context!!, R.color.trdeBackColorPink),
            context!!.resources.getInteger(R.integer.folding_additional_flip_count)
        )
        // 재사용된 홀더는 그 위치의 펼침 상태로 바로 맞춘다
        holder.foldingCell.post {
            // position is the one captured at bind time; unfolding here also draws the unfolded
            // face's D-day bar, which is otherwise drawn only on tap.
            if (unfoldedIndexes.contains(position)) {
                holder.foldingCell.unfold(true)
                initDDay1b(holder, item)
            } else holder.foldingCell.fold(true)
        }
        // Each tap toggles the card with animation, redraws the unfolded face's D-day bar and
        // flips the position in the set. remove returns false when the position was absent, so it
        // is added: the first tap adds it, the second removes it.
        holder.foldingCell.setOnClickListener {
            holder.foldingCell.toggle(false)
            initDDay1b(holder, item)
            if (!unfoldedIndexes.remove(position)) unfoldedIndexes.add(position)
        }
    }

    /**
     * Draws the D-day bar on the unfolded face over the same dateA to dateB span as the front bar.
     */
    private fun initDDay1b(holder: ViewHolderA, item: Trde_V1) {
        DDay(item.dateA, item.dateB).initDDay(context!!, holder.trdeItem1bDDayBar, holder.trdeItem1bDDayTextLayout,
            holder.trdeItem1bDDayText, holder.trdeItem1bDDayLayout)
    }

    // 항목의 값을 같은 이름의 extra 로 넘긴다 (TrdeC2, TrdeC3, TrdeC5 가 읽는 이름)
    private fun startWith(target: Class<*>, item: Trde_V1) {
        // The keys are the field names with a capital first letter; a target screen must read them
        // with the same spelling and type.
        val intent = Intent(context, target)
        intent.putExtra("CeDest", item.ceDest)
        intent.putExtra("CeCom", item.ceCom)
        intent.putExtra("AmbNm", item.ambNm)
        intent.putExtra("CeUser", item.ceUser)
        intent.putExtra("UserNm", item.userNm)
        intent.putExtra("ProcA", item.procA)
        intent.putExtra("PrceA", item.prceA)
        intent.putExtra("RateA", item.rateA)
        intent.putExtra("RateB", item.rateB)
        intent.putExtra("FileNm", item.fileNm)
        intent.putExtra("DateA", item.dateA)
        intent.putExtra("DateB", item.dateB)
        intent.putExtra("DateR", item.dateR)
        Func.startNewActivity(context!!, intent)
    }

    // 펼친 항목의 위치
    private val unfoldedIndexes = HashSet<Int>()
}
