/*
 * Screen for registering a new deposit. It builds a member spinner from the admin deposit and loan
 * lists, a status spinner and two date pickers. The confirm button opens a yes/no popup, and only
 * a yes result in onActivityResult sends the N09 form request. The reply goes through
 * Okhp.onModeResponse with this activity and a null view.
 */
package com.ixdetec.stocksystem.dure.dman

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.SaveData

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.angmarch.views.NiceSpinner

/**
 * 맡긴돈 새로 등록 (DmanB 가 연다). 확인 후 N09, 성공하면 RESULT_OK 로 닫는다.
 */
class DmanB4 : SubActivity(TransitionMode.HORIZON)
{
    val classTag = "DmanB4"

    // 회원 (CeUser, AmbNm, UserNm): 관리자 목록(맡긴돈, 빌린돈)에 있는 회원
    val memberList = (SaveData.tableCListA.map { Triple(it.ceUser, it.ambNm, it.userNm) } +
        SaveData.tableDListA.map { Triple(it.ceUser, it.ambNm, it.userNm) }).distinctBy { it.first }

    /**
     * Network failures go to Func.callbackFail; every response, whatever the mode, is routed
     * through onModeResponse with a null view.
     */
    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@DmanB4, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@DmanB4, null, response, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dman_b_4)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init()
    {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initTitle()
        initButtonClick()
    }

    private fun initTitle()
    {
        // Each entry shows as "(AmbNm) UserNm", in the same order as memberList.
        findViewById<NiceSpinner>(R.id.dmanB4UserNm).attachDataSource(memberList.map { "(" + it.second + ") " + it.third })
        Func.EditTextAutoComma(this, findViewById(R.id.dmanB4PrceA)).setEditTextListener()
        findViewById<NiceSpinner>(R.id.dmanB4ProcA).attachDataSource(Glba.procList)
        // 관리자가 등록하는 건은 완료(2)로 시작
        findViewById<NiceSpinner>(R.id.dmanB4ProcA).setSelectedIndex(1)
        // Both date pickers start from an empty string, so there is no preset date.
        Func.DatePickerCustom(this, findViewById<EditText>(R.id.dmanB4DateA), findViewById<LinearLayout>(R.id.DmanB4DateALayout)).init("")
        Func.DatePickerCustom(this, findViewById<EditText>(R.id.dmanB4DateB), findViewById<LinearLayout>(R.id.DmanB4DateBLayout)).init("")
    }

    private fun initButtonClick()
    {
        findViewById<RelativeLayout>(R.id.dmanB4BackButton).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.DmanB4ButtonA).setOnClickListener {
            // With no members the spinner is empty, so the popup stops the registration before any
            // confirmation.
            if (memberList.isEmpty()) {
                Func.startPopupYesDialog(this, 0, "등록할 회원이 없습니다.")
                return@setOnClickListener
            }
            Func.startPopupYesNoDialog(this, Glba.requestCode_DmanB4ButtonA, "등록하시겠습니까?")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the yes result for this request code sends N09; a cancel does nothing.
        if (requestCode == Glba.requestCode_DmanB4ButtonA && resultCode == RESULT_OK)
        {
            Okhp.networkFormData(this, null, callback, "N09")
        }
    }
}
