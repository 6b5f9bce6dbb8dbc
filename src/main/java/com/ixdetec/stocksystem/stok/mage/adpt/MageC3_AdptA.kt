/*
 * Binds a list of MageC3_V1 rows to a RecyclerView of editable rows, each with a user-name
 * autocomplete field, a sockA field and a costA field. Three TextWatcher inner classes hold the
 * row position, and every keystroke writes straight back into the shared data list. Binding sets
 * the fields, looks up ceUser in userNameList and switches the host MageC3 activity's tab views on
 * or off. A cancel button removes the row, refreshes the list and calls OnCancelListener.
 */
package com.ixdetec.stocksystem.stok.mage.adpt

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.stok.mage.MageC3
import com.ixdetec.stocksystem.stok.mage.gson.MageC3_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V1

class MageC3_AdptA(private val data: ArrayList<MageC3_V1>
                   , private val userNameList: ArrayList<MageC_V1>
                   , private val userNameAdapter: ArrayAdapter<String>)
    : RecyclerView.Adapter<MageC3_AdptA.ViewHolder>() {

    /**
     * Set in onCreateViewHolder and used by onBindViewHolder, so it must come from a MageC3
     * activity; otherwise the casts in onBindViewHolder throw ClassCastException.
     */
    lateinit var context: Context
    /**
     * Must be set through setOnCancelListener before any cancel button is tapped, or the click
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mOnCancelListener: OnCancelListener


    /************************************************************
     * 리스너
     ************************************************************/
    // 아이템 삭제 후 호출되는 리스너
    interface OnCancelListener {
        /**
         * Called after a row has been removed and notifyDataSetChanged has run, so the list is
         * already shorter.
         */
        fun resetAfterCancel()
    }

    // 입력값을 해당 포지션 데이터에 반영하는 리스너
    inner class editLst1 : TextWatcher {

        /**
         * Starts at 0 and is reset by each onBindViewHolder, so one watcher follows whichever row
         * its holder currently shows.
         */
        private var position: Int = 0
        private var editText: EditText? = null

        fun updatePosition(position: Int) {
            this.position = position
        }

        fun setEditTextView(editText: EditText) {
            this.editText = editText
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            // Stores the raw text with no lookup, so ceUser is updated only by the focus-loss and
            // item-click handlers.
            data[position].userNm = charSequence.toString()
        }

        override fun afterTextChanged(editable: Editable) {
        }
    }

    inner class editLst2 : TextWatcher {

        private var position: Int = 0
        private var editText: EditText? = null

        fun updatePosition(position: Int) {
            this.position = position
        }

        fun setEditTextView(editText: EditText) {
            this.editText = editText
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            // Passes the text through Func.replaceText before storing it, so sockA holds the
            // converted form rather than the displayed text.
            data[position].sockA = Func.replaceText(charSequence.toString())
        }

        override fun afterTextChanged(editable: Editable) {
        }
    }

    inner class editLst3 : TextWatcher {

        private var position: Int = 0
        private var editText: EditText? = null

        fun updatePosition(position: Int) {
            this.position = position
        }

        fun setEditTextView(editText: EditText) {
            this.editText = editText
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            // Applies the same Func.replaceText conversion as sockA, into costA.
            data[position].costA = Func.replaceText(charSequence.toString())
        }

        override fun afterTextChanged(editable: Editable) {
        }
    }

    fun setOnCancelListener(mOnCancelListener: OnCancelListener) {
        this.mOnCancelListener = mOnCancelListener
    }


    /************************************************************
     * 뷰홀더
     ************************************************************/
    // 아이템 1개에 해당하는 실제 시야
    class ViewHolder(view: View, lst1: editLst1, lst2: editLst2, lst3: editLst3)
        : RecyclerView.ViewHolder(view) {

        val editLst1: editLst1
        var editLst2: editLst2
        var editLst3: editLst3

        val mageC3ItemUserNm: AppCompatAutoCompleteTextView = view.findViewById(R.id.mageC3ItemUserNm)
        val mageC3ItemSockA: EditText = view.findViewById(R.id.mageC3ItemSockA)
        val mageC3ItemCostA: EditText = view.findViewById(R.id.mageC3ItemCostA)
        val mageC3ItemItemCancelButton: ImageView = view.findViewById(R.id.mageC3ItemItemCancelButton)

        /**
         * Watchers are attached once per holder, at creation, and are never removed, so they fire
         * for every later setText, including those made while binding.
         */
        init {
            this.editLst1 = lst1
            this.editLst2 = lst2
            this.editLst3 = lst3

            mageC3ItemUserNm.addTextChangedListener(this.editLst1)
            mageC3ItemSockA.addTextChangedListener(this.editLst2)
            mageC3ItemCostA.addTextChangedListener(this.editLst3)
        }
    }


    /************************************************************
     * 오버라이드
     ************************************************************/
    // 아이템 뷰를 위한 뷰홀더 객체를 생성하여 리턴
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        // context.findViewById 위해서는 context 필요함
        // 만들어진 뷰 홀더 객체가 context를 가질 수 있도록 create 에서 context 따고 밑에서 사용
        context = viewGroup.context

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.mage_c_3_item, viewGroup, false)

        // Each holder gets its own three watcher instances, which keeps recycled rows from sharing
        // a position.
        val lst1 = editLst1()
        val lst2 = editLst2()
        val lst3 = editLst3()

        return ViewHolder(view, lst1, lst2, lst3)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // 생성된 뷰를 해당 위치 값을 가진 데이터를 이용하여 뷰를 최종적으로 지정
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // 아이템이 1개 일 때는 취소 버튼과 탭 숨기기
        if (data.size > 1) {
            // With more than one row, the cancel button and the activity's tab layout and page
            // label are shown. With a single row all three are hidden, so the last row cannot be
            // cancelled.
            holder.mageC3ItemItemCancelButton.visibility = View.VISIBLE
            (context as MageC3).findViewById<LinearLayout>(R.id.mageC3TabLinearLayout).visibility = View.VISIBLE
            (context as MageC3).findViewById<TextView>(R.id.mageC3ViewPagerPage).visibility = View.VISIBLE
        } else {
            holder.mageC3ItemItemCancelButton.visibility = View.GONE
            (context as MageC3).findViewById<LinearLayout>(R.id.mageC3TabLinearLayout).visibility = View.GONE
            (context as MageC3).findViewById<TextView>(R.id.mageC3ViewPagerPage).visibility = View.GONE
        }

        // 입력 리스너에 포지션과 뷰 적용
        holder.editLst1.updatePosition(position)
        // Positions must be updated before the setText calls below, because each setText fires
        // these watchers, which write into data[position]. In the other order a recycled holder
        // would write this row's values into the row it showed before.
        holder.editLst2.updatePosition(position)
        holder.editLst3.updatePosition(position)
        holder.editLst1.setEditTextView(holder.mageC3ItemUserNm)
        holder.editLst2.setEditTextView(holder.mageC3ItemCostA)
        holder.editLst3.setEditTextView(holder.mageC3ItemSockA)

        // 포커스 받으면 0 지워버리기
        focusZero(holder.mageC3ItemCostA)
        focusZero(holder.mageC3ItemSockA)

        // 콤마 포맷으로 출력
        holder.mageC3ItemCostA.setText(Func.numberCommaConverter(data[position].costA))
        holder.mageC3ItemSockA.setText(Func.numberCommaConverter(data[position].sockA))

        // 아이템 개별 취소 버튼 눌렀을 때
        holder.mageC3ItemItemCancelButton.setOnClickListener {
            // 해당 포지션 아이템 리스트에서 삭제
            data.removeAt(position)
            // Removing the row shifts every later index down by one, and the full refresh rebinds
            // all rows so their watchers pick up the new positions.
            notifyDataSetChanged()

            // 아이템 삭제 후 인터페이스 전달자로 콜백
            mOnCancelListener.resetAfterCancel()
        }

        // 처음 값 세팅
        var index = 0
        for (i in 0..userNameList.size - 1) {
            if (data[position].userNm == userNameList[i].userNm) index = i
        }
        holder.mageC3ItemUserNm.setAdapter(userNameAdapter)
        data[position].ceUser = userNameList[index].ceUser
        holder.mageC3ItemUserNm.setText(userNameList[index].userNm)

        // 유저명 포커스 변경 시
        holder.mageC3ItemUserNm.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            Func.log("test!@#", "mageC3ItemUserNm.setOnFocusChangeListener hasFocus : ${hasFocus}")
            // Each setText below fires editLst1, so gaining focus leaves data[position].userNm
            // empty until a name is typed or picked.
            if (hasFocus) {
                // 공백을 넣었다가 비움
                holder.mageC3ItemUserNm.setText(" ")
                holder.mageC3ItemUserNm.setText("")
                // 포커스 받을 때 키보드 활성화
                Func.showKeyboard(context, holder.mageC3ItemUserNm)
            } else {
                // 포커스를 잃으면 입력된 유저명에 맞는 ceUser 반영
                for (value: MageC_V1 in userNameList) {
                    // The comparison is exact; text that matches no entry leaves ceUser at its
                    // earlier value.
                    if (value.userNm.equals(holder.mageC3ItemUserNm.text.toString())) {
                        data[position].ceUser = value.ceUser
                    }
                }
            }
        }

        // 유저명 선택했을 때
        holder.mageC3ItemUserNm.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
            // 선택 시 키보드 내리기
            Func.hideKeyboard(context, holder.mageC3ItemUserNm)
            // A match sets ceUser and refreshes the whole list. Each matching duplicate name
            // triggers its own refresh, and the last match sets ceUser.
            for (value: MageC_V1 in userNameList) {
                if (value.userNm.equals(holder.mageC3ItemUserNm.text.toString())) {
                    data[position].ceUser = value.ceUser
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Replaces any earlier focus listener on the field. Clearing "0" fires the field's watcher,
     * which stores Func.replaceText("") into the row.
     */
    private fun focusZero(editText: EditText) {
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (editText.text.toString() ==  "0") {
                    editText.setText("")
                }
            }
        }
    }
}
