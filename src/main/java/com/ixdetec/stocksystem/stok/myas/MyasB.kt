package com.ixdetec.stocksystem.stok.myas

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.IntoB
import com.ixdetec.stocksystem.acoe.popUp.IncdA_P1
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MyasB : Fragment() {

    val classTag = "MyasB"
    /**
     * True only until the first onResume after creation.
     */
    private var firstCheck = true

    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // connect Failure or Response Data Error
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            // getView() can be null here if the fragment's view is already gone.
            Okhp.onModeResponse(this@MyasB, getView(), response, this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 주식 데이터 Fragment
        val view: View = inflater.inflate(R.layout.myas_b, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)

        return view
    }

    private fun init(view: View) {
        // Stored globally before the requests below are issued.
        Glba.loadingBarLayout = requireActivity().findViewById<FrameLayout>(R.id.loadingLayout)
        recyclerViewInit(view)
    }

    /**
     * All three requests share one callback, so responses are routed by Okhp.onModeResponse.
     */
    private fun recyclerViewInit(view: View) {
        // 게시물 정보
        Okhp.networkData(this, view, callback, "B01")
        // 나의 투자 현황
        Okhp.networkData(this, view, callback, "B02")
        // 주식 데이터 가져오기
        Okhp.networkData(this, view, callback, "B09")
    }

    override fun onResume() {
        super.onResume()

        if (firstCheck) {
            // 이전 로그인한 동일 계좌의 데이터 전부 삭제
            Okhp.networkData(this, null, callback, "X02")
            // 전체 데이터 가져오기 -> 추후 팝업 알림
            Okhp.networkData(this, view, callback, "A07")
            // Both branches return false, so X02, A07 and the login check run once per fragment
            // instance. Later resumes only refresh B01 and B02.
            firstCheck = if (Sson.isAutoLoginChecked(requireActivity()) && !Sson.isLogoutCheck(requireActivity())) {
                initPopup()
                false
            } else {
                val intent = Intent(requireContext(), IntoB::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // The popup follows only when this screen returns RESULT_OK under requestCode_PopUp.
                startActivityForResult(intent, Glba.requestCode_PopUp)
                false
            }
        } else {
            // 게시물 정보
            Okhp.networkData(this, view, callback, "B01")
            // 나의 투자 현황
            Okhp.networkData(this, view, callback, "B02")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Glba.requestCode_PopUp && resultCode == Activity.RESULT_OK) {
            initPopup()
        }
    }

    private fun initPopup() {
        // Zero-padded yyyy-MM-dd strings sort in date order, so compareTo below compares days.
        val sdf = SimpleDateFormat("yyyy-MM-dd") // 날짜 fomatting
        val toDate = Date()
        // 오늘 날짜
        val to = try {
            sdf.format(toDate)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }

        // The popup shows when no check day is stored or the stored day is before today, and page
        // info is stored (A07 has answered once) and is not the empty JSON array "[]".
        if ((Sson.popUpAlarmCheckTime(requireContext()) == "" || Sson.popUpAlarmCheckTime(requireContext()).compareTo(to) < 0) && Sson.popUpPageInfo(requireContext()) !in listOf("", "[]")) {
            val intent = Intent(requireContext(), IncdA_P1::class.java)
            Func.startPopupActivity(requireActivity(), intent)
        }
    }
}
