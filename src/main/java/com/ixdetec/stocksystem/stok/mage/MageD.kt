/*
 * Lets the user pick a company, a year and a period, shows the ten stored values and file name for
 * that choice, and saves them after a yes/no confirmation. H01 loads the companies on start.
 * Changing any of the three spinners sends H13, but only once a company is set. costInit fills the
 * fields from a reply, and a confirmed save comes back through onActivityResult to send H14. dSecA
 * and dateR read the spinners each time they are called, so they reflect whatever is selected at
 * that moment.
 */
package com.ixdetec.stocksystem.stok.mage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.stok.mage.gson.MageD_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageD_V2

import java.io.IOException
import java.util.Calendar

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.angmarch.views.NiceSpinner

// 재무정보 입력: 기업, 년도, 기간(연간/분기)별 CostA~CostJ, 파일명 (PrceB 가 C03_2 로 보여주는 값)
class MageD : Fragment() {

    val classTag = "MageD"

    var mCeCom = ""
    var mComNm = ""
    /**
     * Indexed by the company spinner's position, so it must keep the same order as that spinner's
     * items.
     */
    var comList = arrayListOf<MageD_V1>()
    /**
     * Filled in init with the current year first and then the 20 years before it, 21 entries in
     * all; index 0 is the current year.
     */
    val yearList = arrayListOf<String>()
    /**
     * Index 0 is the full year and indexes 1 to 4 are the quarters; dSecA and dateR rely on this
     * order.
     */
    val termList = arrayListOf("연간", "1분기", "2분기", "3분기", "4분기")

    // 입력칸 (CostA~CostJ 순서)
    val costIdList = arrayListOf(R.id.mageDCostA, R.id.mageDCostB, R.id.mageDCostC, R.id.mageDCostD, R.id.mageDCostE,
        R.id.mageDCostF, R.id.mageDCostG, R.id.mageDCostH, R.id.mageDCostI, R.id.mageDCostJ)

    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MageD, view, response, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.mage_d, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view: View) {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        for (i in 0..20) yearList.add((year - i).toString())
        view.findViewById<NiceSpinner>(R.id.mageDSpinnerViewB).attachDataSource(yearList)
        view.findViewById<NiceSpinner>(R.id.mageDSpinnerViewC).attachDataSource(termList)

        view.findViewById<NiceSpinner>(R.id.mageDSpinnerViewA).setOnSpinnerItemSelectedListener { _, _, position, _ ->
            mCeCom = comList[position].CeCom
            mComNm = comList[position].ComNm
            request(view)
        }
        view.findViewById<NiceSpinner>(R.id.mageDSpinnerViewB).setOnSpinnerItemSelectedListener { _, _, _, _ -> request(view) }
        view.findViewById<NiceSpinner>(R.id.mageDSpinnerViewC).setOnSpinnerItemSelectedListener { _, _, _, _ -> request(view) }

        view.findViewById<Button>(R.id.mageDButtonA).setOnClickListener {
            // Without a company nothing is asked. The dialog's answer comes back to
            // onActivityResult under Glba.requestCode_MageD.
            if (mCeCom != "") Func.startPopupYesNoDialog(this, Glba.requestCode_MageD, "저장하시겠습니까?")
        }

        // 기업 목록
        Okhp.networkData(this, view, callback, "H01")
    }

    // 기간 구분: 연간 2, 분기 1 (PrceB 와 같게)
    fun dSecA(): String = if (requireView().findViewById<NiceSpinner>(R.id.mageDSpinnerViewC).selectedIndex == 0) "2" else "1"

    // 연간은 년도, 분기는 년도 + 분기 끝 달 (202306)
    fun dateR(): String {
        val view = requireView()
        // The spinner's index can be used on yearList directly because yearList is that spinner's
        // data source.
        val year = yearList[view.findViewById<NiceSpinner>(R.id.mageDSpinnerViewB).selectedIndex]
        // The quarter index times 3 gives the quarter's last month, padded to two digits: index 1
        // gives "03" and index 4 gives "12". The full year adds nothing.
        return when (val term = view.findViewById<NiceSpinner>(R.id.mageDSpinnerViewC).selectedIndex) {
            0 -> year
            else -> year + String.format("%02d", term * 3)
        }
    }

    // 고른 기업, 기간의 저장된 값 요청
    fun request(view: View) {
        if (mCeCom != "") Okhp.networkData(this, view, callback, "H13")
    }

    // 저장된 값으로 채운다 (없으면 비운다)
    fun costInit(data: MageD_V2?) {
        val view = requireView()
        // A null reply clears all ten fields. Otherwise CostA to CostJ are placed in the same
        // order as costIdList.
        val costList = if (data == null) List(10) { "" } else listOf(data.CostA, data.CostB, data.CostC, data.CostD, data.CostE,
            data.CostF, data.CostG, data.CostH, data.CostI, data.CostJ)
        for (i in costIdList.indices) view.findViewById<EditText>(costIdList[i]).setText(costList[i])
        view.findViewById<EditText>(R.id.mageDFileNm).setText(data?.FileNm ?: "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed save sends H14; cancelling sends nothing.
        if (requestCode == Glba.requestCode_MageD && resultCode == android.app.Activity.RESULT_OK) {
            Okhp.networkData(this, view, callback, "H14")
        }
    }
}
