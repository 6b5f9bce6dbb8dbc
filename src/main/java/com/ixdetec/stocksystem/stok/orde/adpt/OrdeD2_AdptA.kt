/*
 * Shows a list of order-progress steps in a RecyclerView, one row per OrdeD_V2 item, and compares
 * each row's step number (procA) with the step of the last item in the current list.
 * onBindViewHolder sets the row title through changeDSecB and the date, then changeCont uses
 * procA, dSecA, dSecB and itemType to pick one of four row helpers, each with its own layout and
 * background. In-progress step 3 and step 4 rows can show buttons that share a bundled PDF or open
 * a yes/no popup carrying the row's ceOrde under a request code. The context captured in
 * onCreateViewHolder is read by every helper, the share routine and each click handler.
 */
package com.ixdetec.stocksystem.stok.orde.adpt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.wige.CommonYesNoDialog
import com.ixdetec.stocksystem.stok.orde.gson.OrdeD_V2

/**
 * The list is supplied through ListAdapter.submitList and compared with DiffUtilCallback, so rows
 * are only read through getItem and itemCount.
 */
class OrdeD2_AdptA : ListAdapter<OrdeD_V2, OrdeD2_AdptA.ViewHolder>(DiffUtilCallback()) {

    /**
     * Set from the parent in onCreateViewHolder and read later with !!, so any helper that needs
     * it only works after at least one holder has been created, which binding always follows.
     */
    var context: Context? = null

    /**
     * The single callback hands back the whole OrdeD_V2 row that was chosen.
     */
    interface OrdeD2ItemClickListener {
        fun clickListener(list: OrdeD_V2)
    }

    /**
     * This is set only through setOnOrdeD2ItemListener. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOrdeD2Listener: OrdeD2ItemClickListener

    /**
     * Example: itemType null, 0 or 2 gives type 1, and itemType 1 or 3 gives type 2;
     * onCreateViewHolder inflates the same layout whatever the type.
     */
    override fun getItemViewType(position: Int): Int {
        if (getItem(position).itemType == null || getItem(position).itemType == 0 || getItem(position).itemType == 2) {
            // 일반
            return 1
        } else {
            return 2
        }
    }

    /**
     * Looks up every view once per inflated row so binds can reuse them; all ids must exist in
     * orde_d_2_item_2 or findViewById returns null and the non-null property throws.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ordeDItemTitle: TextView = view.findViewById(R.id.ordeDItemTitle)
        val ordeDItemDateR: TextView = view.findViewById(R.id.ordeDItemDateR)
        val ordeDItemCont: TextView = view.findViewById(R.id.ordeDItemCont)
        val ordeDItemBtn: TextView = view.findViewById(R.id.ordeDItemBtn)
        val ordeDItemBtnB: TextView = view.findViewById(R.id.ordeDItemBtnB)

        val ordeDTitleBar: TextView = view.findViewById(R.id.ordeDTitleBar)

        val ordeDItemMainTextView: TextView = view.findViewById(R.id.ordeDItemMainTextView)

        val ordeditemLayoutA: LinearLayout = view.findViewById(R.id.ordeditemLayoutA)
        val ordeditemLayoutB: LinearLayout = view.findViewById(R.id.ordeditemLayoutB)
    }

    /**
     * Every holder shares one layout, whatever viewType is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdeD2_AdptA.ViewHolder {

        // Stored on the adapter, not the holder, so the last parent context is the one every row
        // and click handler uses.
        context = parent.context

        // attachToRoot is false because RecyclerView attaches the row itself.
        val view =
            (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.orde_d_2_item_2,
                parent,
                false
            )

        return ViewHolder(view)
    }

    /**
     * Each bind writes the title, date and the body state, so a recycled holder shows only the
     * current item's data for those views.
     */
    override fun onBindViewHolder(holder: OrdeD2_AdptA.ViewHolder, position: Int) {

        // The title depends only on the step, the side and itemType, not on whether the step is
        // finished.
        holder.ordeDItemTitle.text = changeDSecB(
            getItem(position).procA,
            getItem(position).dSecA,
            getItem(position).itemType
        )
        holder.ordeDItemDateR.text = getItem(position).dateR
        // ceOrde is passed as a non-null String, so the item's order id must not be null here.
        changeCont(
            getItem(position).sockA,
            getItem(position).procA,
            getItem(position).itemType,
            getItem(position).dSecA,
            getItem(position).dSecB,
            holder,
            getItem(position).ceOrde
        )
    }

    /**
     * Chooses a row look by step. A step is finished when its procA is lower than the last list
     * item's procA. For example, with a last item of "3", a step "2" row shows as complete and a
     * step "3" row as in progress. The last item's procA must parse as an integer, or parseInt
     * throws NumberFormatException.
     */
    private fun changeCont(
        sockA: String?,
        procA: String?,
        itemType: Int?,
        dSecA: String?,
        dSecB: String?,
        holder: ViewHolder,
        ceOrde: String
    ) {

        // dSecA "2" selects the first set of messages. Any other value, null included, falls to
        // the else branch, whose step-1 text and waiting messages differ.
        if (dSecA == "2") {
            when (procA) {
                "1" -> {
                    if (itemType == 0) {
                        // Only itemType 0 takes part in the finished-or-waiting comparison here.
                        // Any other itemType, null included, goes to oneCompleteType with the
                        // share count from sockA.
                        if (Integer.parseInt(procA) < Integer.parseInt(
                                getItem(itemCount - 1).procA
                            )
                        ) {
                            completeType(holder, "매도 요청이 완료되었습니다.")
                        } else {
                            ingType(holder, "매도 요청을 기다리는 중입니다.")
                        }
                    } else {
                        // A null sockA is printed as the text "null" by the string template.
                        oneCompleteType(holder, "${sockA}주의 매도 요청이 왔습니다.")
                    }
                }
                "2" -> {
                    if (Integer.parseInt(procA) < Integer.parseInt(
                            getItem(itemCount - 1).procA
                        )
                    ) {
                        completeType(holder, "이사회에서 승인되었습니다.")
                    } else {
                        ingType(holder, "이사회 승인이 진행 중 입니다.")
                    }
                }
                "3" -> {
                    if (Integer.parseInt(procA) < Integer.parseInt(
                            getItem(itemCount - 1).procA
                        )
                    ) {
                        completeType(holder, "계약서 작성을 완료했습니다.")
                    } else {
                        // dSecB "2" means only waiting is shown with no actions. Any other dSecB
                        // offers both the share button and the completion popup.
                        if (dSecB == "2") {
                            holder.ordeDItemBtnB.visibility = View.GONE
                            holder.ordeDItemBtn.visibility = View.GONE
                            ingType(holder, "매도자들의 계약서 작성을 기다리고 있습니다.")
                        } else {
                            // ingType runs first because it hides both buttons, and the lines
                            // after it show them again. Reversing the order would leave them
                            // hidden.
                            ingType(holder, "매도자들과 계약서 작성을 진행해주세요.")
                            holder.ordeDItemBtn.text = "계약서 작성"
                            holder.ordeDItemBtn.visibility = View.VISIBLE

                            holder.ordeDItemBtnB.text = "계약완료"
                            holder.ordeDItemBtnB.visibility = View.VISIBLE

                            // Listeners are reassigned here and the row helpers hide both buttons on
                            // every other bind, so a recycled holder never offers the order id of a
                            // row it showed earlier.
                            holder.ordeDItemBtnB.setOnClickListener {
                                val intent = Intent(context, CommonYesNoDialog::class.java)
                                intent.putExtra(
                                    "titleText",
                                    "계약서 작성을 완료하셨습니까?"
                                )
                                intent.putExtra("yesButtonText", "완료")
                                intent.putExtra("CeOrde", ceOrde)
                                // Request code Proc3 marks contract completion and Proc4 marks
                                // cash-trade completion. Whatever handles the popup result must
                                // use these same codes, and it reads the order from the "CeOrde"
                                // extra.
                                Func.startPopupActivityForResult(context, intent, Glba.requestCode_Proc3)
                            }

                            // The left button only shares the bundled contract PDF and does not
                            // change any state.
                            holder.ordeDItemBtn.setOnClickListener {

                                shareFile()

                            }

                        }

                    }
                }
                "4" -> {
                    if (Integer.parseInt(procA) < Integer.parseInt(
                            getItem(itemCount - 1).procA
                        )
                    ) {
                        completeType(holder, "현금거래를 완료했습니다.")
                    } else {
                        // dSecB "4" means waiting with no buttons. Otherwise only ordeDItemBtn is
                        // shown, because ingType has already hidden ordeDItemBtnB.
                        if (dSecB == "4") {
                            holder.ordeDItemBtnB.visibility = View.GONE
                            holder.ordeDItemBtn.visibility = View.GONE
                            ingType(holder, "매도자들의 현금거래 완료를 기다리고 있습니다.")
                        } else {
                            // Same order rule as step 3: ingType clears both buttons before this
                            // one is shown.
                            ingType(holder, "현금거래를 진행 중 입니다.")
                            holder.ordeDItemBtn.text = "거래 완료"
                            holder.ordeDItemBtn.visibility = View.VISIBLE
                            // This reuses ordeDItemBtn with the step-4 request code, replacing any
                            // share listener a recycled holder had from a step-3 row.
                            holder.ordeDItemBtn.setOnClickListener {

                                val intent = Intent(context, CommonYesNoDialog::class.java)
                                intent.putExtra(
                                    "titleText",
                                    "현금거래를 완료하셨습니까?"
                                )
                                intent.putExtra("yesButtonText", "완료")
                                intent.putExtra("CeOrde", ceOrde)
                                Func.startPopupActivityForResult(context, intent, Glba.requestCode_Proc4)


                            }
                        }
                    }
                }
                "5" -> {
                    // Both branches give the same result, so a step-5 row always looks finished
                    // whatever the last item's step is.
                    if (Integer.parseInt(procA) < Integer.parseInt(
                            getItem(itemCount - 1).procA
                        )
                    ) {
                        completeType(holder, "거래 진행을 완료했습니다.")
                    } else {
                        completeType(holder, "거래 진행을 완료했습니다.")
                    }
                }
                "6" -> {
                    // Cancelled and unknown steps use layout A and leave the title and bar
                    // backgrounds as they were.
                    oneIngType(holder, "취소")
                }
                else -> {
                    oneIngType(holder, "에러")
                }
            }
        } else {

            // Mirrors the dSecA "2" branch step for step, with other wording, except that step 1
            // has no itemType check and always compares with the last item.
            when (procA) {
                "1" -> {
                    if (Integer.parseInt(procA) < Integer.parseInt(
                            getItem(itemCount - 1).procA
                        )
                    ) {
                        completeType(holder, "매도 요청이 완료되었습니다.")
                    } else {
                        ingType(holder, "매수자를 기다리는 중입니다.")
                    }
                }
                "2" -> {
                    if (Integer.parseInt(procA) < Integer.parseInt(
                            getItem(itemCount - 1).procA
                        )
                    ) {
                        completeType(holder, "이사회에서 승인되었습니다.")
                    } else {
                        ingType(holder, "이사회 승인이 진행 중 입니다.")
                    }
                }
                "3" -> {
                    if (Integer.parseInt(procA) < Integer.parseInt(
                            getItem(itemCount - 1).procA
                        )
                    ) {
                        completeType(holder, "계약서 작성을 완료했습니다.")
                    } else {
                        // Same rule as the other branch: dSecB "2" is the waiting state without
                        // buttons.
                        if (dSecB == "2") {
                            holder.ordeDItemBtnB.visibility = View.GONE
                            holder.ordeDItemBtn.visibility = View.GONE
                            ingType(holder, "매수자의 계약서 작성을 기다리고 있습니다.")
                        } else {
                            ingType(holder, "매수자와 계약서 작성을 진행해주세요.")
                            holder.ordeDItemBtn.text = "계약서 작성"
                            holder.ordeDItemBtn.visibility = View.VISIBLE

                            holder.ordeDItemBtnB.text = "계약완료"
                            holder.ordeDItemBtnB.visibility = View.VISIBLE

                            holder.ordeDItemBtnB.setOnClickListener {

                                val intent = Intent(context, CommonYesNoDialog::class.java)
                                intent.putExtra(
                                    "titleText",
                                    "계약서 작성을 완료하셨습니까?"
                                )
                                intent.putExtra("yesButtonText", "완료")
                                intent.putExtra("CeOrde", ceOrde)
                                Func.startPopupActivityForResult(context, intent, Glba.requestCode_Proc3)

                            }

                            holder.ordeDItemBtn.setOnClickListener {

                                shareFile()

                            }
                        }

                    }
                }
                "4" -> {
                    // Finished when this step is lower than the last item's step, in the same way
                    // as the other branch.
                    if (Integer.parseInt(procA) < Integer.parseInt(
                            getItem(itemCount - 1).procA
                        )
                    ) {
                        completeType(holder, "현금거래를 완료했습니다.")
                    } else {
                        // dSecB "4" hides the action and shows the waiting text. Anything else
                        // offers the completion popup.
                        if (dSecB == "4") {
                            holder.ordeDItemBtnB.visibility = View.GONE
                            holder.ordeDItemBtn.visibility = View.GONE
                            ingType(holder, "매수자의 현금거래 완료를 기다리고 있습니다.")
                        } else {
                            ingType(holder, "현금거래를 진행 중 입니다.")
                            holder.ordeDItemBtn.text = "거래 완료"
                            holder.ordeDItemBtn.visibility = View.VISIBLE
                            holder.ordeDItemBtn.setOnClickListener {

                                val intent = Intent(context, CommonYesNoDialog::class.java)
                                intent.putExtra(
                                    "titleText",
                                    "현금 거래를 완료하셨습니까?"
                                )
                                intent.putExtra("yesButtonText", "완료")
                                intent.putExtra("CeOrde", ceOrde)
                                Func.startPopupActivityForResult(context, intent, Glba.requestCode_Proc4)

                            }
                        }
                    }
                }
                "5" -> {
                    if (Integer.parseInt(procA) < Integer.parseInt(
                            getItem(itemCount - 1).procA
                        )
                    ) {
                        completeType(holder, "거래 진행을 완료했습니다.")
                    } else {
                        completeType(holder, "거래 진행을 완료했습니다.")
                    }
                }
                "6" -> {
                    oneIngType(holder, "취소")
                }
                else -> {
                    oneIngType(holder, "에러")
                }
            }

        }

    }

    /**
     * Uses layout A for the text, does not touch the buttons or backgrounds, and hides layout B.
     */
    private fun oneIngType(holder: ViewHolder, s: String) {
        holder.ordeditemLayoutA.visibility = View.VISIBLE
        holder.ordeditemLayoutB.visibility = View.GONE

        holder.ordeDItemCont.text = s
    }

    /**
     * Like oneIngType but also sets the finished backgrounds. It needs context set, or the !!
     * throws.
     */
    private fun oneCompleteType(holder: ViewHolder, s: String) {
        holder.ordeDItemTitle.background = ContextCompat.getDrawable(context!!, R.drawable.rectangle_view_1);
        holder.ordeDTitleBar.background = ContextCompat.getDrawable(context!!, R.drawable.rectangle_view_2);
        holder.ordeditemLayoutA.visibility = View.VISIBLE
        holder.ordeditemLayoutB.visibility = View.GONE

        holder.ordeDItemCont.text = s
    }

    /**
     * Completed rows use layout B, hide both buttons and change the title and bar backgrounds.
     * ingType uses the same layout, also hides the buttons (a step shows them again after the
     * call), but leaves the backgrounds as they were.
     */
    private fun completeType(holder: ViewHolder, s: String) {
        holder.ordeDItemTitle.background = ContextCompat.getDrawable(context!!, R.drawable.rectangle_view_1);
        holder.ordeDTitleBar.background = ContextCompat.getDrawable(context!!, R.drawable.rectangle_view_2);
        holder.ordeditemLayoutA.visibility = View.GONE
        holder.ordeditemLayoutB.visibility = View.VISIBLE
        holder.ordeDItemBtn.visibility = View.GONE
        holder.ordeDItemBtnB.visibility = View.GONE

        holder.ordeDItemMainTextView.text = s
    }

    /**
     * The buttons are hidden here so that callers which want them must set visibility after this
     * call.
     */
    private fun ingType(holder: ViewHolder, s: String) {
        holder.ordeditemLayoutA.visibility = View.GONE
        holder.ordeditemLayoutB.visibility = View.VISIBLE
        holder.ordeDItemBtn.visibility = View.GONE
        holder.ordeDItemBtnB.visibility = View.GONE

        holder.ordeDItemMainTextView.text = s
    }

    /**
     * Gives the short row title from the step alone, except for step 1, where the side and
     * itemType also count. An unknown or null step gives the error label.
     */
    private fun changeDSecB(
        procA: String?,
        dSecA: String?,
        itemType: Int?
    ): String {

        when (procA) {
            "1" -> {
                // Example: itemType null with dSecA "1" gives the first label, null with "2" gives
                // the second, and itemType 1 gives the first again. Any other case, such as 0 or
                // 2, or null with another dSecA, gives the third.
                return if (itemType == null && dSecA == "1") {
                    "매도"
                } else if (itemType == null && dSecA == "2") {
                    "매수"
                } else if (itemType == 1) {
                    "매도"
                } else {
                    "주문"
                }
            }
            "2" -> {
                return "승인"
            }
            "3" -> {
                return "계약"
            }
            "4" -> {
                return "거래"
            }
            "5" -> {
                return "완료"
            }
            "6" -> {
                return "취소"
            }
            else -> {
                return "에러"
            }
        }
    }

    /**
     * Passed to ListAdapter to work out what changed between lists.
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<OrdeD_V2>(){
        /**
         * Identity needs every listed field to match, procA included. An item whose step or dSecB
         * changes counts as a different item, so it is removed and inserted rather than rebound in
         * place.
         */
        override fun areItemsTheSame(oldItem: OrdeD_V2, newItem: OrdeD_V2): Boolean {

            return (
                    oldItem.ceOrde == newItem.ceOrde &&
                            oldItem.ceTrde == newItem.ceTrde &&
                            oldItem.procA == newItem.procA &&
                            oldItem.ceUser == newItem.ceUser &&
                            oldItem.ceCom == newItem.ceCom &&
                            oldItem.costA == newItem.costA &&
                            oldItem.sockA == newItem.sockA &&
                            oldItem.dateR == newItem.dateR &&
                            oldItem.dSecA == newItem.dSecA &&
                            oldItem.dSecB == newItem.dSecB &&
                            oldItem.itemType == newItem.itemType
                    )
        }

        /**
         * Uses OrdeD_V2 equality. Because identity already needs the listed fields to match, this
         * can only differ on whatever equals compares beyond them.
         */
        override fun areContentsTheSame(oldItem: OrdeD_V2, newItem: OrdeD_V2): Boolean {

            return (oldItem == newItem)
        }
    }

    /**
     * The only place the lateinit listener is assigned, and it must run before anything reads
     * mOrdeD2Listener.
     */
    fun setOnOrdeD2ItemListener(ordeD2Listener: OrdeD2ItemClickListener) {

        mOrdeD2Listener = ordeD2Listener

    }

    /**
     * Builds an ACTION_SEND chooser for the contract PDF. It needs context set, since it uses
     * context!!.
     */
    private fun shareFile() {
        // Func.fileFromAsset is given the asset file name, and the File it returns is what gets
        // shared.
        val file = Func.fileFromAsset(context!!, "양수도계약서.pdf");

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "application/pdf"


        val uri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //여기서 authoruty 부분을 앞에서 선언한 android:authorities 와 일치시켜줘야 오류가 안납니다.
            uri = FileProvider.getUriForFile(
                context!!, context!!.applicationContext.packageName + ".fileprovider", file);

        } else {
            // Before Android N a plain file URI can be handed to other apps.
            uri = Uri.fromFile(file);

        }

        // EXTRA_STREAM carries the URI, and the receiving app reads the document from it.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

        // createChooser makes the user pick a target each time, with the PDF name as the chooser
        // title.
        context!!.startActivity(Intent.createChooser(shareIntent, "양수도계약서"));

    }


}
