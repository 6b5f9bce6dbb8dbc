/*
 * A title-less popup activity that lists two choices taken from string resources and returns the
 * picked one to whoever started it. Tapping a row maps its label to the code 2 or 3 and finishes
 * with RESULT_OK, putting the code and the label in the extras "selectedProcA" and
 * "selectedProcANm". The no button finishes with RESULT_CANCELED and no extras. Back presses are
 * ignored, so a row or the no button is the only way to close it. A yes/no dialog reply under
 * requestCode_DmanDP1_2 can also close it with RESULT_OK.
 */
package com.ixdetec.stocksystem.dure.dman.popUp

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.dure.dman.adpt.DmanD_AdptA
import com.ixdetec.stocksystem.dure.dman.gson.DmanD_V2

class DmanD_P1 : AppCompatActivity() {

    private val classTag = "DmanA_P1"

    /**
     * The label of the last tapped row; it is empty until a row is tapped.
     */
    var selectedProcANm = ""
    /**
     * The code for selectedProcANm: 2, 3, or 0 when the label matches neither resource string.
     */
    var selectedProcA = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 액티비티가 생성될 때 타이틀바 없애기
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dman_d_popup_a_1)
        Func.log(classTag, "onCreate()")

        init()
    }

    private fun init() {
        buttonClickListener()

        // RecyclerView 초기화 및 리스너 설정
        initRecyclerView()
        initTopTitle()
    }

    private fun initRecyclerView() {
        // 선택 항목 데이터 생성
        val procAList = ArrayList<DmanD_V2>()
        // The row labels come from resources, so they follow the device language, and the click
        // handler compares against the same resource strings.
        val dmanDProcA2 = resources.getString(R.string.dmanDProcA2)
        procAList.add(DmanD_V2(dmanDProcA2))
        val dmanDProcA3 = resources.getString(R.string.dmanDProcA3)
        procAList.add(DmanD_V2(dmanDProcA3))

        // Adapter 생성
        val adapter = DmanD_AdptA()

        // RecyclerView 설정
        findViewById<RecyclerView>(R.id.dmanDPopUpA1RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.dmanDPopUpA1RecyclerView).adapter = adapter

        // 아이템 클릭 리스너 설정
        adapter.setOnClickListener(object : DmanD_AdptA.SetOnClickListener {
            override fun onClick(text: String) {
                selectedProcANm = text
                // Labels are compared as text, so a row reading the dmanDProcA3 string gives 3,
                // and text equal to neither string gives 0.
                selectedProcA = when (selectedProcANm) {
                    resources.getString(R.string.dmanDProcA2) -> 2
                    resources.getString(R.string.dmanDProcA3) -> 3
                    else -> 0
                }

                // The result carries both the code and the label, so the caller does not have to
                // map the label again.
                val intent1 = Intent()
                intent1.putExtra("selectedProcA", selectedProcA)
                intent1.putExtra("selectedProcANm", selectedProcANm)
                setResult(RESULT_OK, intent1)
                finish()
                // Replaces the default exit transition with a fade for this finish.
                overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
            }
        })

        // 데이터를 Adapter에 전달
        adapter.submitList(procAList)
    }

    private fun buttonClickListener() {
        val noButton = findViewById<TextView>(R.id.noButton)

        // Only code 2 is wired to a view here, so this button always cancels.
        noButton.setOnClickListener { v: View? -> buttonListener(2) }
    }

    private fun buttonListener(btnClkInt: Int) {
        when (btnClkInt) {
            1 -> {
                Func.startPopupYesNoDialog(this, Glba.requestCode_DmanDP1_2, "[" + selectedProcANm + "]\n" + "상태변경하시겠습니까?")
            }
            2 -> {
                val intent = Intent()
                setResult(RESULT_CANCELED, intent)
                finish()
                overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
            }
        }
    }

    private fun initTopTitle() {
    }

    /**
     * Left empty so the back key cannot dismiss the popup without a result.
     */
    override fun onBackPressed() {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returns false for touches reported outside the window and true for every other touch
        // event this activity receives.
        if (event.action == MotionEvent.ACTION_OUTSIDE) {
            return false
        }
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Func.log("test!@#", "requestCode : $requestCode, resultCode : $resultCode")

        when (requestCode) {
            // Handles the yes/no dialog opened with requestCode_DmanDP1_2. On RESULT_OK only the code
            // is returned, without the label, and any other result leaves the popup open.
            Glba.requestCode_DmanDP1_2 -> {
                if (resultCode == RESULT_OK) {
                    val intent1 = Intent()
                    intent1.putExtra("selectedProcA", selectedProcA)
                    setResult(RESULT_OK, intent1)
                    finish()
                    overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
                }
            }
        }
    }

}
