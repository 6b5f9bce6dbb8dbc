/*
 * Shows a list of OrdeD_V1 trade rows in a RecyclerView. Each row has a date, a one-line summary
 * and a colored status badge. ListAdapter diffs each submitted list with DiffUtilCallback, and
 * onBindViewHolder derives the badge color, badge label and summary from dSecA and procA. Only
 * rows whose procA is neither "6" nor "7" get a click handler. That handler passes row fields to
 * the OrdeDItemClickListener set by setOnOrdeDItemListener, which must be set before such a row is
 * tapped.
 */
package com.ixdetec.stocksystem.stok.orde.adpt

import android.content.Context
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
import com.ixdetec.stocksystem.stok.orde.gson.OrdeD_V1

class OrdeD_AdptA: ListAdapter<OrdeD_V1, OrdeD_AdptA.ViewHolder>(DiffUtilCallback()) {
    /**
     * Read only inside row click handlers, and left uninitialized until setOnOrdeDItemListener
     * runs.
     */
    lateinit var mOrdeDListener: OrdeDItemClickListener
    /**
     * Taken from the parent in onCreateViewHolder. onBindViewHolder dereferences it with !!,
     * relying on RecyclerView creating a holder before binding one.
     */
    var context: Context? = null

    // 아이템 체크 상태 리스트 (0으로 초기화)
    var selectCheckList: ArrayList<Int> = arrayListOf()
    /**
     * This runs at construction, before any list is submitted, so itemCount is 0 and the inclusive
     * range 0..0 adds a single 0.
     */
    init {
        for(i in 0..itemCount){
            selectCheckList.add(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.orde_d_item_1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // dSec is the trade side shown in the summary. colorSec is the badge label: it starts as
        // 매수, is replaced by the side, and is then replaced by the process state.
        var dSec = ""
        var colorSec = "매수"

        // 거래 종착역 텍스트 뷰 배경색 설정
        holder.ordeDItemC.background = ContextCompat.getDrawable(context!!, R.drawable.circle_text_view_orange)

        // 매도 여부
        if(getItem(position).dSecA == "1") {
            holder.ordeDItemC.background = ContextCompat.getDrawable(context!!, R.drawable.circle_text_view_orange)
            dSec = "매도"
            colorSec = "매도"

            // 매수인 경우.
        } else if(getItem(position).dSecA == "2"){
            holder.ordeDItemC.background = ContextCompat.getDrawable(context!!, R.drawable.circle_text_view_pink)
            dSec = "매수"
        } else {
            // For an unknown side the label is blank and dSec stays empty. The background stays
            // orange unless procA changes it below.
            colorSec = ""
        }

        // 완료됨
        if(getItem(position).procA == "5") {
            // The process state is checked after the side, so its color and label win. For
            // example, dSecA "2" with procA "6" ends gray with label 취소 instead of pink.
            holder.ordeDItemC.background = ContextCompat.getDrawable(context!!, R.drawable.circle_text_view_blue)
            colorSec = "완료"
        } else if(getItem(position).procA == "6") { // 취소됨
            holder.ordeDItemC.background = ContextCompat.getDrawable(context!!, R.drawable.circle_text_view_gray)
            colorSec = "취소"
        } else if(getItem(position).procA == "7") { // 이사 미승인
            holder.ordeDItemC.background = ContextCompat.getDrawable(context!!, R.drawable.circle_text_view_gray)
            colorSec = "취소"
        }

        // 거래 항목 4개 부분
        lateinit var dis : String
        // Holders are recycled, so the old handler is cleared first. Otherwise a row that had a
        // handler would keep it when rebound as a cancelled or unapproved trade.
        holder.ordeDItemLayout.setOnClickListener(null) // 취소, 이사회 미승인은 클릭 없음

        // 거래가 완료된 경우,
        if(getItem(position).procA == "5") {
            // For dSecA "1" and procA "5" the summary is comNm, two spaces, the converted share
            // count, 주/, the converted cost, then 원에 매도 완료.
            dis = getItem(position).comNm + "  " + Func.numberCommaConverter(getItem(position).sockA) +
                    "주/" + Func.numberCommaConverter(getItem(position).costA) + "원에 "+ dSec + " 완료"

            // 클릭 리스너 추가
            holder.ordeDItemLayout.setOnClickListener {
                // The lambda reads the holder's position and the item again when tapped.
                val position = holder.bindingAdapterPosition
                // dis and dSec are the values captured at bind time. dateR, ceTrde, dUseA and
                // procA are read again from the holder's current position.
                mOrdeDListener.clickListener(
                    getItem(position).dateR,
                    getItem(position).ceTrde,
                    dis,
                    dSec,
                    getItem(position).dUseA,
                    getItem(position).procA
                )
            }

            // 거래가 취소된 경우,
        } else if(getItem(position).procA == "6"){
            dis = getItem(position).comNm + "  " + Func.numberCommaConverter(getItem(position).sockA) +
                    "주/" + Func.numberCommaConverter(getItem(position).costA) + "원에 "+ dSec + " / 취소된 거래"
        } else if(getItem(position).procA == "7"){
            dis = getItem(position).comNm + "  " + Func.numberCommaConverter(getItem(position).sockA) +
                    "주/" + Func.numberCommaConverter(getItem(position).costA) + "원에 "+ dSec + " / 이사회 미승인"
        }else{
            dis = getItem(position).comNm + "  " + Func.numberCommaConverter(getItem(position).sockA) +
                    "주/" + Func.numberCommaConverter(getItem(position).costA) + "원에 "+ dSec + " 진행 중"

            // 클릭 리스너 추가
            holder.ordeDItemLayout.setOnClickListener {
                // In-progress rows send the same callback as completed ones, with 진행 중 in the
                // summary text.
                val position = holder.bindingAdapterPosition
                mOrdeDListener.clickListener(
                    getItem(position).dateR,
                    getItem(position).ceTrde,
                    dis,
                    dSec,
                    getItem(position).dUseA,
                    getItem(position).procA
                )
            }
        }

        holder.ordeDItemA.text = Func.numberCommaConverter(getItem(position).dateR)
        holder.ordeDItemB.text = dis
        holder.ordeDItemC.text = colorSec

    }

    // 아이템 클릭시.
    fun setOnOrdeDItemListener(listener: OrdeDItemClickListener){
        this.mOrdeDListener = listener
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val ordeDItemA: TextView = view.findViewById(R.id.ordeDDateR)
        val ordeDItemB: TextView = view.findViewById(R.id.ordeDCont)
        val ordeDItemC: TextView = view.findViewById(R.id.ordeDDSecA)
        val ordeDItemLayout: LinearLayout = view.findViewById(R.id.ordeDItemLayout)
    }

    class DiffUtilCallback: DiffUtil.ItemCallback<OrdeD_V1>() {
        override fun areItemsTheSame(oldItem: OrdeD_V1, newItem: OrdeD_V1): Boolean {
            // Row identity uses date, company, cost, share count, itemType, side and ceTrde. procA
            // is not among them, so a status change keeps the same row and is caught by
            // areContentsTheSame.
            return oldItem.dateR == newItem.dateR &&
                    oldItem.comNm == newItem.comNm &&
                    oldItem.costA == newItem.costA &&
                    oldItem.dateR == newItem.dateR &&
                    // dateR: For setting text view
                    oldItem.sockA == newItem.sockA &&
                    oldItem.itemType == newItem.itemType &&
                    // dSecA: This is for setting text view
                    oldItem.dSecA == newItem.dSecA &&
                    // this is for click listener.
                    oldItem.ceTrde == newItem.ceTrde
        }

        override fun areContentsTheSame(oldItem: OrdeD_V1, newItem: OrdeD_V1): Boolean {
            // This relies on OrdeD_V1's equals. When it returns false, the row is rebound in
            // place.
            return oldItem == newItem
        }
    }

    // 아이템 클릭 리스너.
    interface OrdeDItemClickListener{
        /**
         * cont gets the row's summary text, and dSecA gets the side word (매도, 매수 or empty) instead
         * of the raw code.
         */
        fun clickListener(dateR: String, ceTrde: String, cont: String, dSecA: String, dUseA: String, procA: String)
    }
}
