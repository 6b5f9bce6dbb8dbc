/*
 * Shows OrdeC_V1 rows in a RecyclerView as four text columns and keeps one row selected using a
 * flag list the caller passes in. selectCheckList is indexed by adapter position, with 1 for the
 * selected row and 0 for all others. Clicks write the flags and binding reads them, so the
 * highlight survives view recycling. The listener from setOnOrdeCItemListener receives each click,
 * and selectedRow uses the context captured when a holder is created.
 */
package com.ixdetec.stocksystem.stok.orde.adpt

import android.annotation.SuppressLint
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
import com.ixdetec.stocksystem.stok.orde.gson.OrdeC_V1

/**
 * selectCheckList is shared by reference with the caller and must have at least one entry per
 * submitted item, because binding and clicks index it by position; for example, three items need
 * something like [0,0,0].
 */
class OrdeC_AdptA(val selectCheckList : ArrayList<Int>)
    : ListAdapter<OrdeC_V1,OrdeC_AdptA.ViewHolder>(DiffUtilCallback()){

    // 클릭리스너 인터페이스
    interface OrdeCItemClickListener {
        /**
         * This adapter only ever calls it with isSelect set to true.
         */
        fun clickListener(list: OrdeC_V1, isSelect: Boolean)
    }

    // 클릭리스너 선언
    lateinit var mOrdeCListener: OrdeCItemClickListener

    // 콘텍스트
    var context: Context? = null

    // 커스텀 DiffUtil
    class DiffUtilCallback : DiffUtil.ItemCallback<OrdeC_V1>() {
        override fun areItemsTheSame(model: OrdeC_V1, newModel: OrdeC_V1): Boolean {
            // Returns true only when every compared field matches; if any field differs, DiffUtil
            // treats the pair as a removal plus an insertion rather than a change.
            return (model.dateR == newModel.dateR)
                    .and(model.comNm == newModel.comNm)
                    .and(model.costA == newModel.costA)
                    .and(model.dateR == newModel.dateR)
                    .and(model.sockA == newModel.sockA)
        }

        override fun areContentsTheSame(model: OrdeC_V1, newModel: OrdeC_V1): Boolean {
            // Relies on OrdeC_V1's equals, so an item already matched by areItemsTheSame is
            // rebound only when this returns false.
            return model == newModel
        }
    }

    // 뷰홀더
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ordeCItemA: TextView = view.findViewById(R.id.ordeCItemA)
        val ordeCItemB: TextView = view.findViewById(R.id.ordeCItemB)
        val ordeCItemC: TextView = view.findViewById(R.id.ordeCItemC)
        val ordeCItemD: TextView = view.findViewById(R.id.ordeCItemD)
        /**
         * Whole-row click target; the four TextViews inside it are the views that get restyled.
         */
        val ordeCItemLayout : LinearLayout = view.findViewById(R.id.ordeCItemLayout)
    }

    // 뷰홀더 생성
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Stored so selectedRow can resolve colours; RecyclerView creates a holder before binding
        // it, so this is set before any bind runs.
        context = parent.context
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.orde_c_item_1, parent, false)
        return ViewHolder(view)
    }

    // 뷰홀더 바인드
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each column's field goes through Func.numberCommaConverter before display.
        holder.ordeCItemA.text      = Func.numberCommaConverter(getItem(position).dateR)
        holder.ordeCItemB.text      = Func.numberCommaConverter(getItem(position).comNm)
        holder.ordeCItemC.text      = Func.numberCommaConverter(getItem(position).sockA)
        holder.ordeCItemD.text      = Func.numberCommaConverter(getItem(position).costA)

        // The lambda reads the holder's position at click time. On click it clears every flag, marks
        // only this position and restyles only this holder.
        holder.ordeCItemLayout.setOnClickListener {
            // Shadows the bound position, so a holder moved by later list changes selects the item
            // it shows now.
            val position = holder.bindingAdapterPosition
            // 모든 Row를 Init
            selectCheckList.indices.forEach {
                selectCheckList[it] = 0
            }
            // 해당 포지션만 선택 True
            selectCheckList[position] = 1
            // UI 변경
            selectedRow(holder, true)
            // The flags and styling are updated before the listener runs; a lateinit listener that
            // was never set throws here.
            mOrdeCListener.clickListener(getItem(position), true)
        }

        // 기본 선택된 row 초기화
        selectedRow(holder, false)

        // 포지션 선택 유지 하는 부분
        if(selectCheckList[position] == 1) {
            // The row was reset to unselected just above because recycled holders keep their old
            // style. With flags [0,1,0], position 1 binds gray on white text and positions 0 and 2
            // bind white on black.
            selectedRow(holder, true)
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun selectedRow(holder: ViewHolder, isSelect : Boolean){

        // All four columns change together: a grayText background with white text when selected,
        // otherwise a white background with black text.
        if (isSelect) {
            // 클릭된 로우 테마 변경
            holder.ordeCItemA.background = ContextCompat.getDrawable(context!!, R.color.grayText)
            holder.ordeCItemA.setTextColor(ContextCompat.getColor(context!!, R.color.white))

            holder.ordeCItemB.background = ContextCompat.getDrawable(context!!, R.color.grayText)
            holder.ordeCItemB.setTextColor(ContextCompat.getColor(context!!, R.color.white))

            holder.ordeCItemC.background = ContextCompat.getDrawable(context!!, R.color.grayText)
            holder.ordeCItemC.setTextColor(ContextCompat.getColor(context!!, R.color.white))

            holder.ordeCItemD.background = ContextCompat.getDrawable(context!!, R.color.grayText)
            holder.ordeCItemD.setTextColor(ContextCompat.getColor(context!!, R.color.white))

        }else{
            // 클릭되지 않은 로우 테마 변경
            holder.ordeCItemA.background = ContextCompat.getDrawable(context!!, R.color.white)
            holder.ordeCItemA.setTextColor(ContextCompat.getColor(context!!, R.color.black))

            holder.ordeCItemB.background = ContextCompat.getDrawable(context!!, R.color.white)
            holder.ordeCItemB.setTextColor(ContextCompat.getColor(context!!, R.color.black))

            holder.ordeCItemC.background = ContextCompat.getDrawable(context!!, R.color.white)
            holder.ordeCItemC.setTextColor(ContextCompat.getColor(context!!, R.color.black))

            holder.ordeCItemD.background = ContextCompat.getDrawable(context!!, R.color.white)
            holder.ordeCItemD.setTextColor(ContextCompat.getColor(context!!, R.color.black))

        }
    }

    fun setOnOrdeCItemListener(ordeCListener: OrdeCItemClickListener) {
        // Must be called before the first row click, because the click handler uses mOrdeCListener
        // without checking it.
        this.mOrdeCListener = ordeCListener
    }

}
