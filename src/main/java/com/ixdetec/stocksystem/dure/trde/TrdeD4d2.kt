package com.ixdetec.stocksystem.dure.trde

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 한도금액을 조회하고 신청하기 화면(TrdeD4d3)으로 이동하는 화면 클래스이다.
 * SubActivity 의 HORIZON 전환 모드로 생성된다.
 */
class TrdeD4d2 : SubActivity(SubActivity.TransitionMode.HORIZON) {
    // TAG
    val classTag = "TrdeD4d2"

    // 신청 가능한 최대 금액
    var mCostC: Long = 0

    /**
     * 초기 View 생성 후 필요한 기본 설정을 함께 호출한다.
     * @param savedInstanceState    Activity 가 임의로 종료되었다가 다시 생성된 경우 보관된 데이터
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 해당 레이아웃으로 초기 화면을 set 한다.
        setContentView(R.layout.trde_d_4_d_2)
        Func.log(classTag, "onCreate()")

        // Activity 강제 종료된 상황인지 체크한다. - 강제 종료되었음 해당 함수 내부에서 처리한다.
        Func.backgroundFinishCheck(this, savedInstanceState)
        // Activity 초기 설정 진행
        init()
    }

    /**
     * Activity 초기 설정을 진행한다.
     */
    private fun init() {
        // 로딩바 레이아웃을 연동한다
        Glba.setLoadingBarLayout(findViewById<FrameLayout>(R.id.loadingLayout))
        // 클릭 이벤트 처리
        initButtonClick()
        // 타이틀을 지정한다.
        initTitle()
        // 한도금액을 조회하는 통신을 시작한다.
        initLimitPrice()
    }

    /**
     * 한도금액을 조회하는 N08 통신을 요청한다.
     */
    private fun initLimitPrice() {
        // N08 요청
        Okhp.networkData(this, null, callback, "N08")
    }

    /** 타이틀을 지정한다. */
    private fun initTitle() {
        // 이전 화면에서 전달받은 타이틀을 지정한다.
        val title = findViewById<TextView>(R.id.trdeD4d2Title)
        // getStringExtra returns null when no "Title" extra was passed, which leaves the title
        // empty. The same extra is forwarded unchanged to TrdeD4d3.
        title.text = intent.getStringExtra("Title")
    }

    /** 화면 내부에 위치해 있는 각종 버튼에 대한 클릭 이벤트를 지정한다. */
    private fun initButtonClick() {
        // 화면 닫기 (finish()) 버튼에 대한 이벤트 지정이다.
        findViewById<RelativeLayout>(R.id.trdeD4d2BackButton).setOnClickListener { finish() }
        // 신청하기 화면으로 이동하는 버튼에 대한 이벤트 지정이다.
        findViewById<LinearLayout>(R.id.trdeD4d2ButtonA).setOnClickListener {
            // 진입하기 위한 Intent 를 정의한다.
            val intent = Intent(this, TrdeD4d3::class.java)
            // 진입하기 위한 IntentData 를 삽입한다.
            intent.putExtra("Title", this.intent.getStringExtra("Title"))
            // TrdeD4d3 uses this as the upper limit for the requested amount. It passes whatever
            // mCostC holds at click time, which is 0 unless it has been set since creation.
            intent.putExtra("CostC", mCostC)

            // 신청하기 화면 (TrdeD4d3) 로 이동한다.
            Func.startNewActivity(this, intent)

            // 현재 화면 닫기
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    // / ============================================================================================================== ///
    // / ===================================================== 각종 통신 =================================================== ///
    // / ============================================================================================================== ///

    /** 통신 결과를 처리하는 콜백이다. */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Failures go to the shared handler together with this screen's log tag.
            Func.callbackFail(this@TrdeD4d2, classTag, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            // Here this is the Callback object itself; the activity is passed explicitly as the
            // first argument.
            Okhp.onModeResponse(this@TrdeD4d2, null, response, this)
        }
    }
}
