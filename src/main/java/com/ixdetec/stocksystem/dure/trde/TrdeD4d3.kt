package com.ixdetec.stocksystem.dure.trde

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.IncdC
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CustomToast

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.angmarch.views.NiceSpinner

/**
 * 신청 정보를 입력받아 N10 신청을 요청하는 화면 클래스이다.
 * SubActivity 의 HORIZON 전환 모드로 생성된다.
 */
class TrdeD4d3 : SubActivity(SubActivity.TransitionMode.HORIZON) {
    // TAG
    val classTag = "TrdeD4d3"
    /**
     * This is set in initEditText. initButtonClick is called earlier, but its click handler reads
     * this only on click, after init has finished.
     */
    lateinit var costAEditListener: Func.EditTextAutoComma

    /**
     * 초기 View 생성 후 필요한 기본 설정을 함께 호출한다.
     * @param savedInstanceState    Activity 가 임의로 종료되었다가 다시 생성된 경우 보관된 데이터
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 해당 레이아웃으로 초기 화면을 set 한다.
        setContentView(R.layout.trde_d_4_d_3)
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
        // 입력란 에디터에 대한 설정을 진행한다.
        initEditText()
        // 데이트 픽커를 초기 설정한다.
        initDatePicker()
        // 타이틀을 지정한다.
        initTitle()
        // 스피너를 초기 설정한다.
        initSpinner()
    }

    /** Spinner 데이터를 지정한다. */
    private fun initSpinner() {
        // Data 를 인입하는 ArrayList 를 정의한다.
        val mData: MutableList<String> = ArrayList()

        // 12부터 1까지 12개 데이터 (String)을 삽입한다.
        var i = 12
        // The body runs before the test, so the 12 entries are "12", "11", ..., "1" in descending
        // order.
        do {
            mData.add(i.toString())
        } while (--i >= 1)

        // Spinner 에 데이터 연동을 한다.
        val dateC = findViewById<NiceSpinner>(R.id.trdeD4d3DateC)
        dateC.attachDataSource(mData)
    }

    /** 타이틀을 지정한다. */
    @SuppressLint("SetTextI18n")
    private fun initTitle() {
        // 이전 화면에서 전달받은 타이틀을 지정한다.
        findViewById<TextView>(R.id.trdeD4d3Title).text = intent.getStringExtra("Title")
        // 신청 가능한 최대 금액을 안내한다.
        findViewById<TextView>(R.id.trdeD4d3TooltipA).text = "최대 " + Func.numberCommaConverter(intent.getLongExtra("CostC", 0)) + "원"
    }

    /** 데이트 픽커를 초기 설정한다. */
    private fun initDatePicker() {
        // Calendar 인스턴스 생성 (오늘로부터 8일 뒤)
        val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA)
        val nextDateC = Calendar.getInstance()
        nextDateC.time = Date()
        // The base date is today plus 8 days at the current time of day. Only its date part is
        // shown.
        nextDateC.add(Calendar.DATE, 8)

        // 기준일자를 표시하기 위한 문자열 date 를 설정한다.
        val date = dateFormat.format(nextDateC.time)

        // UI 데이트 버튼에 대한 설정준비를 한다.
        val datePickerCustom = Func.DatePickerCustom(this, findViewById<EditText>(R.id.trdeD4d3DateB), findViewById<LinearLayout>(R.id.tireD4d3DateBLayout))

        // DatePickerCustom 인스턴스를 기준일자로 초기화한다.
        datePickerCustom.init(date)
        // 선택된 날짜는 기준일자 이후여야 한다.
        datePickerCustom.setOnFirstClickListener(object : Func.DatePickerCustom.firstClickListener {
            // The parsed date is at midnight, but nextDateC keeps the current time of day t, and
            // integer division truncates toward zero. Picking the date eight days ahead gives
            // (-t)/86400000 + 1 = 1, so it is accepted. Picking seven days ahead gives -1 + 1 = 0,
            // so it is rejected. selectedDate must match yyyy.MM.dd, or parse throws
            // ParseException.
            override fun onFirstClickListener(selectedDate: String) {
                // 하루는 밀리초로 치면 86,400,000이다. 이 값으로 날짜 차이를 나누어주면 전체 일 수가 나온다.
                val daycount = (dateFormat.parse(selectedDate).time - nextDateC.time.time) / 86400000 + 1
                // 일 수의 값이 0 이하이면, 안내 후 다시 초기날짜로 돌려놓는다.
                if (0 >= daycount) {
                    Func.startPopupYesDialog(this@TrdeD4d3, 0, "오늘로부터 일주일 이후로 선택해주세요.")
                    // This puts the field back to the base date string formatted above.
                    findViewById<EditText>(R.id.trdeD4d3DateB).setText(date)
                }
            }
        })

        // 시작일에 오늘 날짜를 표시한다.
        findViewById<TextView>(R.id.trdeD4d3DateA).text = Func.getDate("yyyy.MM.dd")
    }

    /** ============================================ 기타 사용자 지정 Function ================================================ **  */
    /** 입력값 EditText 를 관리하기 위한 에디터에 대한 설정을 진행한다. */
    private fun initEditText() {
        // [신청금액 입력창]에 대한 EditorListener를 설정한다.
        costAEditListener = Func.EditTextAutoComma(this, findViewById<EditText>(R.id.trdeD4d3CostA))
        costAEditListener.setEditTextListener()

        // 신청금액 입력창에 대한 확인 리스너를 설정한다. - 엔터버튼이 추가적으로 눌렸을 때
        findViewById<EditText>(R.id.trdeD4d3CostA).setOnEditorActionListener { view: TextView?, actionId: Int, _: KeyEvent? ->
            // 완료버튼이 눌렸다면
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // 입력창의 포커스를 해제한다.
                view!!.clearFocus()
                // Returning true marks DONE as handled, so the framework's default DONE handling
                // is skipped. Other actions return false and fall through to it.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /** 화면 내부에 위치해 있는 각종 버튼에 대한 클릭 이벤트를 지정한다. */
    private fun initButtonClick() {
        // 화면 닫기 (finish()) 버튼에 대한 이벤트 지정이다.
        findViewById<RelativeLayout>(R.id.trdeD4d3BackButton).setOnClickListener { finish() }
        // 신청하기 버튼에 대한 이벤트 지정이다.
        findViewById<LinearLayout>(R.id.trdeD4d3ButtonA).setOnClickListener {
            // 이전 화면에서 받은 최대 금액의 초과 여부에 대한 체크를 진행한다.
            if (intent.getLongExtra("CostC", 0) < costAEditListener.value()) {
                // This limit check runs before the empty-field check below. An amount equal to the
                // limit passes. When CostC is absent the limit is 0, so any positive amount is
                // refused.
                Func.startPopupYesDialog(this, 0, Func.numberCommaConverter(intent.getLongExtra("CostC", 0)) + "원을 초과하여 신청할 수 없습니다.")
                // 키보드를 다시 띄워주기 위한 포커스 설정이다.
                findViewById<EditText>(R.id.trdeD4d3CostA).requestFocus()
                // Each check returns early, so only the first failing field is reported and no
                // request is sent.
                return@setOnClickListener
            }
            // 신청금액의 입력 해당 부분은 필수입력 값이다.
            if (findViewById<EditText>(R.id.trdeD4d3CostA).text.toString() == "") {
                // This compares the raw text, so an entry of only spaces counts as filled.
                Func.startPopupYesDialog(this, 0, "필요한돈을 입력해주세요.")
                // 키보드를 다시 띄워주기 위한 포커스 설정이다.
                findViewById<EditText>(R.id.trdeD4d3CostA).requestFocus()
                return@setOnClickListener
            }
            // 대출용도의 입력 해당 부분은 필수입력 값이다.
            if (findViewById<EditText>(R.id.trdeD4d4NoteA).text.toString() == "") {
                Func.startPopupYesDialog(this, 0, "대출용도를 입력해주세요.")
                // 키보드를 다시 띄워주기 위한 포커스 설정이다.
                findViewById<EditText>(R.id.trdeD4d4NoteA).requestFocus()
                return@setOnClickListener
            }
            // 입금받을 계좌번호, 은행의 입력 해당 부분은 필수입력 값이다.
            if (findViewById<EditText>(R.id.trdeD4d3NoteC).text.toString() == "") {
                Func.startPopupYesDialog(this, 0, "입금받을 본인 계좌번호, 은행을 입력해주세요.")
                // 키보드를 다시 띄워주기 위한 포커스 설정이다.
                findViewById<EditText>(R.id.trdeD4d3NoteC).requestFocus()
                return@setOnClickListener
            }

            // N10 신청하기 요청
            Okhp.networkFormData(this, null, callback, "N10")
        }
    }

    /**
     * 호출한 화면의 결과를 처리한다.
     * @param requestCode 요청코드
     * @param resultCode 결과코드
     * @param data 결과 Intent
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 신청 완료 팝업의 결과가 OK 인 경우, 신청 완료 처리를 한다.
        if (requestCode == Glba.requestCode_trdeD4d3 && resultCode == RESULT_OK) {
            // 성공적으로 신청이 되었다는 토스트를 생성한다.
            CustomToast.initView(this, "신청이 완료되었습니다.", Toast.LENGTH_SHORT)

            // IncdC 화면의 "Proc" 메뉴로 이동한다.
            val moveSubActivity = Intent(this, IncdC::class.java)
            // With CLEAR_TOP, if IncdC is already in the task, the activities above it, including
            // this one, are finished.
            moveSubActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            moveSubActivity.putExtra("moveFragment", true)
            moveSubActivity.putExtra("linkedMenu", "Proc")
            // This screen does not call finish() itself. If no IncdC instance exists yet, this
            // screen stays below the new one.
            startActivity(moveSubActivity)
        }
    }

    // / ============================================================================================================== ///
    // / ===================================================== 각종 통신 =================================================== ///
    // / ============================================================================================================== ///

    /** 통신 결과를 처리하는 콜백이다. */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@TrdeD4d3, classTag, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            // Here this is the Callback object itself; the activity is passed explicitly as the
            // first argument.
            Okhp.onModeResponse(this@TrdeD4d3, null, response, this)
        }
    }

}
