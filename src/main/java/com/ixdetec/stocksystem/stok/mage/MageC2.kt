/*
 * Edits or deletes one trade history row chosen on the list screen. The fields are filled from
 * intent extras, and mCeOrde keeps the row key. Request H09 loads the category list, which
 * spinnerInit puts into the spinner and stores in gubun. The edit and delete buttons each open a
 * yes/no popup, and only a confirmed result sends H10 or H11 through the shared callback.
 */
package com.ixdetec.stocksystem.stok.mage

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.stok.mage.gson.MageC2_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.angmarch.views.NiceSpinner

// 거래내역 한 건: 수정(A) / 삭제(B)
class MageC2 : SubActivity(SubActivity.TransitionMode.HORIZON) {

    val classTag = "MageC2"

    var mCeOrde = ""
    var gubun = arrayListOf<MageC2_V1>()

    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@MageC2, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MageC2, null, response, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mage_c_2)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init() {
        // Registers the loading overlay before the first request.
        Glba.setLoadingBarLayout(findViewById<FrameLayout>(R.id.loadingLayout))

        // MageC 에서 고른 행
        mCeOrde = intent.getStringExtra("CeOrde") ?: ""
        findViewById<TextView>(R.id.mageC2ComNm).text = intent.getStringExtra("ComNm") ?: ""
        findViewById<TextView>(R.id.mageC2UserNm).text = intent.getStringExtra("UserNm") ?: ""
        findViewById<EditText>(R.id.mageC2DateR).setText(intent.getStringExtra("DateR") ?: "")
        findViewById<EditText>(R.id.mageC2SockA).setText(intent.getStringExtra("SockA") ?: "")
        findViewById<EditText>(R.id.mageC2CostA).setText(intent.getStringExtra("CostA") ?: "")

        clickListener()

        // 구분 목록
        Okhp.networkData(this, null, callback, "H09")
    }

    // 구분 목록을 받으면 스피너에 넣고 지금 구분을 고른다
    fun spinnerInit(list: ArrayList<MageC2_V1>) {
        gubun = list
        // The spinner shows category names in the order received, so an index in the spinner is
        // the same index in gubun.
        findViewById<NiceSpinner>(R.id.mageC2DSecA).attachDataSource(list.map { it.DSecNm })
        // The category whose name equals the DSecA extra is selected; indexOfFirst gives -1 when
        // no name matches, and that value is passed as is.
        findViewById<NiceSpinner>(R.id.mageC2DSecA).setSelectedIndex(list.indexOfFirst { it.DSecNm == intent.getStringExtra("DSecA") })
    }

    private fun clickListener() {
        findViewById<RelativeLayout>(R.id.mageC2BackButton).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.mageC2ButtonA).setOnClickListener {
            // Both popups report back through onActivityResult, each with its own request code.
            Func.startPopupYesNoDialog(this, Glba.requestCode_mageC2ButtonA, "수정하시겠습니까?")
        }
        findViewById<Button>(R.id.mageC2ButtonB).setOnClickListener {
            Func.startPopupYesNoDialog(this, Glba.requestCode_mageC2ButtonB, "삭제하시겠습니까?")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A declined or dismissed popup sends nothing.
        if (resultCode != RESULT_OK) return
        // Request codes other than these two fall through the when without a request.
        when (requestCode) {
            Glba.requestCode_mageC2ButtonA -> Okhp.networkData(this, null, callback, "H10")
            Glba.requestCode_mageC2ButtonB -> Okhp.networkData(this, null, callback, "H11")
        }
    }
}
