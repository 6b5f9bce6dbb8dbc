/*
 * Shows server records in a vertical RecyclerView and lets the user change or edit one record
 * through a chain of popup screens. initRecyclerView turns each DmanD_V4 into a display row, sorts
 * the rows and hands them to the adapter. Tapping a row stores it in selectedData and opens the
 * DmanD_P1 popup. onActivityResult then routes on request code: the chosen action leads either to
 * an edit screen or to a yes/no dialog. A confirmed result sends one of the form requests N09,
 * N14, N10 or N13, chosen by the row's DSecA, after values returned by an edit screen are copied
 * into the public m-prefixed fields.
 */
package com.ixdetec.stocksystem.dure.dman

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.dman.adpt.DmanD_AdptB
import com.ixdetec.stocksystem.dure.dman.gson.DmanD_V3
import com.ixdetec.stocksystem.dure.dman.gson.DmanD_V4
import com.ixdetec.stocksystem.dure.dman.popUp.DmanD_P1
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.Collections

class DmanD : Fragment() {

    /**
     * Tag passed to Func.log and Func.callbackFail so log lines from this screen can be told
     * apart.
     */
    val classTag = "DmanD"

    /**
     * Created anew on every initRecyclerView call; reading it before the first call throws because
     * it is lateinit.
     */
    lateinit var adapter: DmanD_AdptB

    /**
     * Action code returned by the DmanD_P1 popup; 0 when the result carries no value.
     */
    var selectedProcA = 0
    /**
     * Row last tapped in the list. Every result branch of onActivityResult reads its DSecA, so an
     * item click must come before any of those results arrive, or the lateinit access throws.
     */
    lateinit var selectedData: DmanD_V3
    /**
     * Display name of the popup action, kept beside selectedProcA; the dialog text reads the name
     * again from the Intent instead of from here.
     */
    private var selectedProcANm = ""

    /**
     * Edit results kept as text: ints and floats come back through toString, and strings fall back
     * to empty text when missing.
     */
    var mSeq: String = ""
    var mPrceA: String = ""
    var mRateA: String = ""
    var mDateA = ""
    var mDateB = ""

    /**
     * Set only by the DmanD4 result, as the text of ints.
     */
    var mPayA: String = ""
    var mPayB: String = ""

    /**
     * Set only by the requestCode_DmanD2 result; empty text when absent.
     */
    var mNoteA = ""
    var mNoteB = ""
    var mNoteC = ""

    /**
     * Unlike the other fields, it defaults to the text "0" when the returned Intent lacks the
     * value.
     */
    var mCeLPod = ""

    /**
     * Inflates dman_d without attaching it to the container, because the fragment manager attaches
     * the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dmanDView = inflater.inflate(R.layout.dman_d, container, false)
        Func.log(classTag, "onCreateView()")

        init(dmanDView)
        return dmanDView
    }

    private fun init(dmanDView: View) {

    }

    // 정산정보 조회
    fun networkDataN07() {
        // Sends code N07 with this fragment's current view; the answer comes back through the
        // shared callback field.
        Okhp.networkData(requireActivity(), view, callback, "N07")
    }

    // 리사이클러뷰 셋업
    fun initRecyclerView(dmanDView: View, info: ArrayList<DmanD_V4>) {
        val list = ArrayList<DmanD_V3>()
        for (i in info) {
            // Maps the numeric state to a label; a value outside 1..4, for example 5, shows "??"
            // while the raw DSecA still goes into the row unchanged.
            var statusText = when (i.DSecA) {
                1 -> getString(R.string.dmanDDsecA1)
                2 -> getString(R.string.trdeTitle9)
                3 -> getString(R.string.dmanDDsecA2)
                4 -> getString(R.string.trdeDTitle9)
                else -> "??"
            }
            // The constructor arguments are positional, so their order must match DmanD_V3's
            // parameter order.
            list.add(
                DmanD_V3(
                    i.Seq, i.CeUser, i.DateR, i.AmbNm, i.UserNm, statusText,
                    i.DSecA, i.PrceA, i.PayA, i.PayB, i.RateA,
                    i.NoteA, i.NoteB, i.NoteC, i.DateA, i.DateB, i.CeLPod
                )
            )
        }
        // 리사이클러뷰 레이아웃 매니저 및 어댑터
        val lm = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        dmanDView.findViewById<RecyclerView>(R.id.dmanDRecyclerView).layoutManager = lm
        // A new adapter replaces any earlier one, and the click listener set below belongs only to
        // this new adapter.
        adapter = DmanD_AdptB()
        dmanDView.findViewById<RecyclerView>(R.id.dmanDRecyclerView).adapter = adapter
        // 데코레이션 (간격 넣기) --> 한번만 넣는다
        if (dmanDView.findViewById<RecyclerView>(R.id.dmanDRecyclerView).itemDecorationCount == 1) {
            dmanDView.findViewById<RecyclerView>(R.id.dmanDRecyclerView).removeItemDecorationAt(0)
        }
        dmanDView.findViewById<RecyclerView>(R.id.dmanDRecyclerView).addItemDecoration(
            object: RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only adapter position 0 gets a top gap of 1.5 dp, converted to pixels by
                    // Func.dpToPx; other rows keep the offsets set by super.
                    if(parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = Func.dpToPx(requireActivity(), 1.5F)
                    }
                }
            }
        )
        // 날짜 최신순으로 리스트 정렬
        Collections.sort(list, DmanDComparator().reversed())
        // adapter 데이터 및 클릭 리스너 설정
        adapter.submitList(list)
        // 아이템 클릭 리스너
        adapter.setOnClickListener(object: DmanD_AdptB.SetOnClickListener {
            override fun onClick(data: DmanD_V3) {
                // Stored before the popup opens because the popup result gives only selectedProcA
                // and selectedProcANm, while later branches need this row's Seq, DSecA and other
                // values.
                selectedData = data
                val intent = Intent(context!!, DmanD_P1::class.java)
                // The request code makes onActivityResult route the answer to the action-choice
                // branch.
                Func.startPopupActivityForResult(this@DmanD, intent, Glba.requestCode_DmanDP1)
            }
        })
    }

    /**
     * Results come in two steps: DmanD_P1 answers first, then the yes/no dialog or an edit screen
     * answers. Every branch ignores a result other than RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Func.log("test!@#", "requestCode : $requestCode, resultCode : $resultCode")
        when (requestCode) {
            // 구매상태변경 팝업창
            Glba.requestCode_DmanDP1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Missing data or a missing extra gives 0, which is not 2, so that case falls
                    // through to the confirmation dialog.
                    selectedProcA = data?.getIntExtra("selectedProcA", 0) ?: 0
                    selectedProcANm = data?.getStringExtra("selectedProcANm") ?: ""
                    // Only value 2 opens an edit screen chosen by DSecA; any other value asks for
                    // yes/no confirmation under requestCode_DmanDP1_2.
                    if (selectedProcA == 2) {
                        // A DSecA outside 1..4 opens no screen.
                        when (selectedData.DSecA) {
                            1 -> {
                                // 판매완료 건 - 수정
                                val intent = Intent(requireContext(), DmanD2::class.java)
                                // Each edit screen receives the row's values as extras. DSecA 3
                                // also sends the notes and CeLPod, and DSecA 4 sends PayA and PayB
                                // instead of PrceA and DateB.
                                intent.putExtra("Seq", selectedData.Seq)
                                intent.putExtra("CeUser", selectedData.CeUser)
                                intent.putExtra("DateR", selectedData.DateR) // 요청일자
                                intent.putExtra("AmbNm", selectedData.AmbNm)
                                intent.putExtra("UserNm", selectedData.UserNm) // 성명
                                intent.putExtra("DSecA", selectedData.DSecA) // 구분
                                intent.putExtra("DSecANm", selectedData.DSecANm) // 상태
                                intent.putExtra("PrceA", selectedData.PrceA) // S거래 구매가 (만원)
                                intent.putExtra("RateA", selectedData.RateA)
                                intent.putExtra("DateA", selectedData.DateA)
                                intent.putExtra("DateB", selectedData.DateB)
                                // The answer returns under requestCode_DmanD2, whose branch sends
                                // N09 for DSecA 1.
                                startActivityForResult(intent, Glba.requestCode_DmanD2)
                            }
                            2 -> {
                                // 구매중 건 - 수정
                                val intent = Intent(requireContext(), DmanD3::class.java)
                                intent.putExtra("Seq", selectedData.Seq)
                                intent.putExtra("CeUser", selectedData.CeUser)
                                intent.putExtra("DateR", selectedData.DateR) // 요청일자
                                intent.putExtra("AmbNm", selectedData.AmbNm)
                                intent.putExtra("UserNm", selectedData.UserNm) // 성명
                                intent.putExtra("DSecA", selectedData.DSecA) // 구분
                                intent.putExtra("DSecANm", selectedData.DSecANm) // 상태
                                intent.putExtra("PrceA", selectedData.PrceA) // S거래 구매가 (만원)
                                intent.putExtra("RateA", selectedData.RateA)
                                intent.putExtra("DateA", selectedData.DateA)
                                intent.putExtra("DateB", selectedData.DateB)
                                // The answer returns under requestCode_DmanD3, whose branch sends
                                // N14 without checking DSecA.
                                startActivityForResult(intent, Glba.requestCode_DmanD3)
                            }
                            3 -> {
                                // 경매중 건 - 수정
                                val intent = Intent(requireContext(), DmanD2b::class.java)
                                intent.putExtra("Seq", selectedData.Seq)
                                intent.putExtra("CeUser", selectedData.CeUser)
                                intent.putExtra("DateR", selectedData.DateR) // 요청일자
                                intent.putExtra("AmbNm", selectedData.AmbNm)
                                intent.putExtra("UserNm", selectedData.UserNm) // 성명
                                intent.putExtra("DSecA", selectedData.DSecA) // 구분
                                intent.putExtra("DSecANm", selectedData.DSecANm) // 상태
                                intent.putExtra("PrceA", selectedData.PrceA) // S거래 구매가 (만원)
                                intent.putExtra("RateA", selectedData.RateA)
                                intent.putExtra("NoteA", selectedData.NoteA)
                                intent.putExtra("NoteB", selectedData.NoteB)
                                intent.putExtra("NoteC", selectedData.NoteC)
                                intent.putExtra("DateA", selectedData.DateA)
                                intent.putExtra("DateB", selectedData.DateB)
                                intent.putExtra("CeLPod", selectedData.CeLPod)
                                // DmanD2b shares requestCode_DmanD2 with DmanD2, so its
                                // handler tells the two apart by selectedData.DSecA, sending N10
                                // for 3 and N09 for 1.
                                startActivityForResult(intent, Glba.requestCode_DmanD2)
                            }
                            4 -> {
                                // 경매완료 건 - 수정
                                val intent = Intent(requireContext(), DmanD4::class.java)
                                intent.putExtra("Seq", selectedData.Seq) // 확인번호
                                intent.putExtra("CeUser", selectedData.CeUser) // 담당자
                                intent.putExtra("AmbNm", selectedData.AmbNm)
                                intent.putExtra("UserNm", selectedData.UserNm) // 업체명
                                intent.putExtra("PayA", selectedData.PayA)
                                intent.putExtra("PayB", selectedData.PayB) // 마수금액
                                intent.putExtra("RateA", selectedData.RateA) // 수수료율
                                intent.putExtra("DateA", selectedData.DateA)
                                // The answer returns under requestCode_DmanD4, whose branch sends
                                // N13 without checking DSecA.
                                startActivityForResult(intent, Glba.requestCode_DmanD4)
                            }
                        }
                    } else {
                        // The dialog puts the action name in brackets above the question; for
                        // example, the name X gives "[X]", then a line break, then the question.
                        Func.startPopupYesNoDialog(this@DmanD, Glba.requestCode_DmanDP1_2, "[" + data?.getStringExtra("selectedProcANm") + "]\n상태변경하시겠습니까?")
                    }
                }
            }
            // 상태변경
            Glba.requestCode_DmanDP1_2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The request code depends only on DSecA, not on the chosen action, which
                    // stays in selectedProcA. A DSecA outside 1..4 sends nothing.
                    when (selectedData.DSecA) {
                        1 -> Okhp.networkFormData(this@DmanD, null, callback, "N09")
                        2 -> Okhp.networkFormData(this@DmanD, null, callback, "N14")
                        3 -> Okhp.networkFormData(this@DmanD, null, callback, "N10")
                        4 -> Okhp.networkFormData(this@DmanD, null, callback, "N13")
                    }
                }
            }
            // 구매수정-팝업
            Glba.requestCode_DmanD2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the fields named in this branch are overwritten. Fields that other
                    // branches set, such as PayA and PayB from a DmanD4 result, keep their earlier
                    // values.
                    mSeq = data?.getIntExtra("Seq", 0).toString()
                    // PrceA (만원) is an int carried as text, for example 150 becomes "150".
                    mPrceA = data?.getIntExtra("PrceA", 0).toString()
                    // The float becomes text through toString; for example 2.5f gives "2.5", and
                    // the 0f default gives "0.0".
                    mRateA = data?.getFloatExtra("RateA", 0f).toString()
                    mDateA = data?.getStringExtra("DateA") ?: ""
                    mDateB = data?.getStringExtra("DateB") ?: ""
                    mNoteA = data?.getStringExtra("NoteA") ?: ""
                    mNoteB = data?.getStringExtra("NoteB") ?: ""
                    mNoteC = data?.getStringExtra("NoteC") ?: ""
                    mCeLPod = data?.getStringExtra("CeLPod") ?: "0"
                    when (selectedData.DSecA) {
                        1 -> Okhp.networkFormData(this@DmanD, null, callback, "N09")
                        3 -> Okhp.networkFormData(this@DmanD, null, callback, "N10")
                    }
                }
            }
            // 구매중-수정
            Glba.requestCode_DmanD3 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Notes and CeLPod are not refreshed here, so values from an earlier
                    // requestCode_DmanD2 result stay in those fields while N14 is sent.
                    mSeq = data?.getIntExtra("Seq", 0).toString()
                    mPrceA = data?.getIntExtra("PrceA", 0).toString()
                    mRateA = data?.getFloatExtra("RateA", 0f).toString()
                    mDateA = data?.getStringExtra("DateA") ?: ""
                    mDateB = data?.getStringExtra("DateB") ?: ""
                    Okhp.networkFormData(this@DmanD, null, callback, "N14")
                }
            }
            // 경매완료-수정
            Glba.requestCode_DmanD4 -> {
                if (resultCode == Activity.RESULT_OK) {
                    mSeq = data?.getIntExtra("Seq", 0).toString()
                    // The ints become plain text; for example a PayA of 30000 gives "30000".
                    mPayA = data?.getIntExtra("PayA", 0).toString()
                    mPayB = data?.getIntExtra("PayB", 0).toString()
                    mDateA = data?.getStringExtra("DateA") ?: ""
                    Okhp.networkFormData(this@DmanD, null, callback, "N13")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * One instance serves every request sent from this fragment, both N07 and the form requests.
     */
    private val callback = object: Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Passes activity as it is, which is null once the fragment is detached.
            Func.callbackFail(activity, classTag, e)
        }
        override fun onResponse(call: Call, response: Response) {
            // Hands the fragment, its current view and this same callback to Okhp.onModeResponse,
            // so any follow-up request made there reports back here as well.
            Okhp.onModeResponse(this@DmanD, view, response, this)
        }
    }

}
