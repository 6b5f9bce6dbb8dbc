/*
 * Binds a list of MageC3_V1 rows to editable item views and writes each edit straight back into
 * the row object that getItem returns, without submitting a new list. Each ViewHolder owns one
 * editLst2 and one editLst3 watcher, created once in onCreateViewHolder. onBindViewHolder points
 * them at the current position, so typing updates sockA and costA of the bound row. The name field
 * matches its text against userNameList to set ceUser and userNm, and the spinner maps a selected
 * index into gubun to set dSecA. Cancel taps go to the OnCancelListener, which must be set before
 * the first tap.
 */
package com.ixdetec.stocksystem.stok.mage.adpt

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.stok.mage.MageC3
import com.ixdetec.stocksystem.stok.mage.gson.MageC3_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V4

import org.angmarch.views.NiceSpinner

/**
 * userNameList supplies the ceUser/userNm pairs that the name field is matched against, and
 * userNameAdapter feeds that field's drop-down. itemList holds the spinner labels, and their
 * indices are read as indices into gubun, so the two lists must line up one to one and gubun must
 * not be empty.
 */
class MageC3_AdptA2(private val userNameList: ArrayList<MageC_V1>,
                    private val userNameAdapter: ArrayAdapter<String>,
                    private val gubun: ArrayList<MageC_V4>,
                    private val itemList: ArrayList<String>):
    ListAdapter<MageC3_V1, MageC3_AdptA2.ViewHolder>(DiffUtilCallback()) {

    /**
     * Taken from the parent in onCreateViewHolder and cast to MageC3 during binding, so the
     * RecyclerView must sit in a MageC3 context.
     */
    lateinit var context : Context

    /**
     * Assigned only through setOnCancelListener; a cancel tap before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOnCancelListener : OnCancelListener

    /**
     * The watchers are attached once here and never removed, so the same pair follows the holder
     * through recycling and only their stored position and view change on each bind.
     */
    class ViewHolder(view: View, editLst2 : editLst2, editLst3 : editLst3) : RecyclerView.ViewHolder(view){

        var editLst2 : editLst2 = editLst2

        var editLst3 : editLst3 = editLst3

        val mageC3ItemUserNm : AppCompatAutoCompleteTextView = itemView.findViewById(R.id.mageC3ItemUserNm)!!
        val mageC3ItemSockA: EditText = itemView.findViewById(R.id.mageC3ItemSockA)!!
        val mageC3ItemCostA: EditText = itemView.findViewById(R.id.mageC3ItemCostA)!!
        val mageC3DSecA: NiceSpinner = itemView.findViewById(R.id.mageC3DSecA)!!

        val mageC3ItemItemCancelButton: ImageView = itemView.findViewById(R.id.mageC3ItemItemCancelButton)
        val mageC3ItemLinearLayout: LinearLayout = itemView.findViewById(R.id.mageC3ItemLinearLayout)

        init {
            mageC3ItemSockA.addTextChangedListener(editLst2)
            mageC3ItemCostA.addTextChangedListener(editLst3)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.mage_c_3_item, parent, false)

        val mEditLst2 = editLst2()
        val mEditLst3 = editLst3()
        return ViewHolder(view, mEditLst2, mEditLst3)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mageC3ItemLinearLayout.requestFocus()

        // With more than one row, costA is disabled and drawn on plain white; with one row it is
        // editable, and losing focus copies its value into costA of every item present at that
        // moment.
        if(itemCount > 1) {
            holder.mageC3ItemItemCancelButton.visibility = View.VISIBLE
            (context as MageC3).findViewById<TextView>(R.id.mageC3ViewPagerPage).visibility = View.VISIBLE
            holder.mageC3ItemCostA.isEnabled = false
            holder.mageC3ItemCostA.background = ContextCompat.getDrawable(context, R.color.white)
        } else {
            holder.mageC3ItemItemCancelButton.visibility = View.GONE
            (context as MageC3).findViewById<TextView>(R.id.mageC3ViewPagerPage).visibility = View.GONE
            holder.mageC3ItemCostA.isEnabled = true
            holder.mageC3ItemCostA.background = ContextCompat.getDrawable(context, R.drawable.edit_text_rectangle)

            holder.mageC3ItemCostA.setOnFocusChangeListener { _, hasFocus ->
                if(hasFocus) {
                    // A lone "0" is cleared on focus so the user types over it; the remaining text
                    // is passed through Func.replaceText and written back, which also fires
                    // editLst3.
                    if(holder.mageC3ItemCostA.text.toString() == "0"){
                        holder.mageC3ItemCostA.setText("")
                    }
                    val costA = Func.replaceText(holder.mageC3ItemCostA.text.toString())
                    holder.mageC3ItemCostA.setText(costA)
                } else if(!hasFocus) {
                    for ( i in 0 until itemCount) {
                        getItem(i).costA = Func.replaceText(holder.mageC3ItemCostA.text.toString())
                    }
                }
            }
        }

        // Re-pointing the watchers before the setText calls below makes those calls write into
        // this position's row and not the row the recycled holder showed before.
        holder.editLst2.updatePosition(position)
        holder.editLst3.updatePosition(position)

        holder.editLst2.setEditTextView(holder.mageC3ItemSockA)
        holder.editLst3.setEditTextView(holder.mageC3ItemCostA)

        focusZero(holder.mageC3ItemSockA)

        // These setText calls fire the watchers, so sockA and costA are stored again as
        // Func.replaceText of the converted text.
        holder.mageC3ItemSockA.setText(Func.numberCommaConverter(getItem(position).sockA))
        holder.mageC3ItemCostA.setText(Func.numberCommaConverter(getItem(position).costA))


        // The index passed is the position this view was last bound at.
        holder.mageC3ItemItemCancelButton.setOnClickListener {
            mOnCancelListener.resetAfterCancel(position)
        }

        holder.mageC3ItemUserNm.setAdapter(userNameAdapter)
        holder.mageC3ItemUserNm.setText(getItem(position).userNm) // First value set.

        // The field becomes touch-focusable only on click, and the focus request is posted so it
        // runs after the click is handled; losing focus turns touch focus off again.
        holder.mageC3ItemUserNm.setOnClickListener {
            holder.mageC3ItemUserNm.setFocusableInTouchMode(true)
            holder.mageC3ItemUserNm.post {
                holder.mageC3ItemUserNm.requestFocus()
                Func.showKeyboard(context, holder.mageC3ItemUserNm)
            }
        }

        holder.mageC3ItemUserNm.setOnFocusChangeListener { _, hasFocus ->
            Func.log("test!@#", "mageC3ItemUserNm.setOnFocusChangeListener hasFocus : $hasFocus")
            when {
                hasFocus -> {
                    // On focus the field is cleared (a space, then empty), so the stored name
                    // survives only if the text at focus loss equals some userNm in userNameList.
                    holder.mageC3ItemUserNm.setText(" ")
                    holder.mageC3ItemUserNm.setText("")
                }
                !hasFocus -> {
                    holder.mageC3ItemUserNm.setFocusableInTouchMode(false)
                    Func.hideKeyboard(context, holder.mageC3ItemUserNm)
                    // The match is exact and case-sensitive over the whole list; if several
                    // entries share a name, the last one's ceUser is kept.
                    var containValue = false
                    for (i in userNameList) {
                        if(i.userNm == holder.mageC3ItemUserNm.text.toString()) {
                            getItem(position).ceUser = i.ceUser
                            getItem(position).userNm = i.userNm

                            containValue = true
                        }
                    }
                    // With no match, both the field and the row are cleared and ceUser becomes
                    // "0".
                    when(containValue){
                        false -> {
                            holder.mageC3ItemUserNm.setText("")
                            getItem(position).ceUser = "0"
                            getItem(position).userNm = ""
                        }
                        else -> {}
                    }
                }
            }
        }

        // Picking a suggestion sets the text before this runs, so the same exact-name lookup
        // copies ceUser and userNm; nothing is reset here when no entry matches.
        holder.mageC3ItemUserNm.setOnItemClickListener { _, _, _, _ ->

            holder.mageC3ItemUserNm.setFocusableInTouchMode(false)
            Func.hideKeyboard(context, holder.mageC3ItemUserNm)

            for (i in userNameList) {
                if(i.userNm == holder.mageC3ItemUserNm.text.toString()) {
                    getItem(position).ceUser = i.ceUser
                    getItem(position).userNm = i.userNm
                }
            }
        }

        //set default value.
        var dSecAIndex : Int = 0
        // Takes the last gubun index whose dSecA equals the row's. If none matches, index 0 stays,
        // and the row's dSecA is then overwritten with gubun[0].dSecA.
        for ( i in 0 until gubun.size) {
            if(getItem(position).dSecA == gubun[i].dSecA) { dSecAIndex = i }
        }
        holder.mageC3DSecA.attachDataSource(itemList)
        holder.mageC3DSecA.setSelectedIndex(dSecAIndex)
        getItem(position).dSecA = gubun[dSecAIndex].dSecA

        // selectedIndex is an itemList index, read directly as a gubun index.
        holder.mageC3DSecA.setOnSpinnerItemSelectedListener{ _, _, selectedIndex, _ ->
            getItem(position).dSecA = gubun[selectedIndex].dSecA
        }
    }

    /**
     * Used for sockA only; costA gets the same steps inline in the single-row branch. Setting a
     * focus listener replaces the previous one, so repeated binds do not stack listeners.
     */
    private fun focusZero(editText : EditText){
        editText.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                if(editText.text.toString() == "0"){
                    editText.setText("")
                }
                val input = Func.replaceText(editText.text.toString())
                editText.setText(input)
            }
        }
    }

    /**
     * Receives the bound position of the row whose cancel button was tapped.
     */
    interface OnCancelListener {
        fun resetAfterCancel(position:Int)
    }

    fun setOnCancelListener(cancelListener : OnCancelListener){
        mOnCancelListener = cancelListener
    }

    /**
     * An inner class so onTextChanged can reach getItem. Every change, including programmatic
     * setText, stores Func.replaceText of the whole text in sockA of the row at the stored
     * position.
     */
    inner class editLst2 : TextWatcher {

        private lateinit var editText: EditText

        /**
         * Stays 0 until the first bind and is reset on every bind, because the holder is reused
         * for other rows.
         */
        private var position: Int = 0

        fun updatePosition(position: Int) {
            this.position = position
        }

        fun setEditTextView(editText: EditText) {
            this.editText = editText
        }


        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            getItem(position).sockA = Func.replaceText(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
        override fun afterTextChanged(s: Editable) { }

    }

    /**
     * Follows the same scheme as editLst2 but writes costA; while the field is disabled, only the
     * bind-time setText reaches it.
     */
    inner class editLst3 : TextWatcher {

        private lateinit var editText: EditText

        private var position: Int = 0

        fun updatePosition(position: Int) {
            this.position = position
        }

        fun setEditTextView(editText: EditText) {
            this.editText = editText
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            getItem(position).costA = Func.replaceText(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
        override fun afterTextChanged(s: Editable) { }

    }



    /**
     * areItemsTheSame compares the four edited fields and not an id, so a row whose name, amounts
     * or ceUser changed counts as a different item; areContentsTheSame relies on MageC3_V1's
     * equals.
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<MageC3_V1>() {
        override fun areItemsTheSame(
            oldItem: MageC3_V1,
            newItem: MageC3_V1
        ): Boolean {
            return oldItem.userNm == newItem.userNm &&
                    oldItem.costA == newItem.costA &&
                    oldItem.sockA == newItem.sockA &&
                    oldItem.ceUser == newItem.ceUser
        }

        override fun areContentsTheSame(
            oldItem: MageC3_V1,
            newItem: MageC3_V1
        ): Boolean {
            return oldItem == newItem
        }
    }

}
