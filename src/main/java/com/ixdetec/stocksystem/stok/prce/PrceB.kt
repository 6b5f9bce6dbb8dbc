/*
 * Shows a price line chart and a financial table whose mode can be switched, with the screen title
 * taken from the ComNm intent extra. onCreate builds the layout and then runs init, which
 * registers the loading bar and sends three Okhp requests ("C02", "C03_2", "AT01"). All three
 * share one callback, which passes failures to Func.callbackFail and responses to
 * Okhp.onModeResponse along with this activity. chartDataInit turns price rows into the chart.
 * dataChange turns financial rows into display rows, attaching the non-main rows that come before
 * each main row to it. Two toggle buttons set scDSecA and request "C03_2" again, and a scroll
 * listener on the table hides or shows the edge arrows.
 */
package com.ixdetec.stocksystem.stok.prce

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V1
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V2
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V3
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V4
import com.ixdetec.stocksystem.stok.prce.tableview.MyTableAdapter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.text.DecimalFormat
import kotlin.math.floor

class PrceB: SubActivity(SubActivity.TransitionMode.HORIZON) {

    /**
     * Passed as the tag to every Func.log call in this class and to Func.callbackFail.
     */
    val classTag = "PrceB"

    /**
     * Starts at 2 and is set to 2 by the first toggle button and 1 by the second, always before
     * that click's "C03_2" request is sent.
     */
    var scDSecA = 2
    /**
     * The table scroll listener does nothing while this is false, and nothing in this class sets
     * it.
     */
    var haveScroll = false
    var DOpen = false

    /**
     * Reading this lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, and this class never assigns it itself.
     */
    lateinit var mTableAdapter: MyTableAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before init, because init and the methods it calls look views up by id in this
        // layout.
        setContentView(R.layout.prce_b)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init(){
        // The loading bar is handed to Glba before chartInit sends the first request.
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        chartInit()
        initButton()
        tableViewInit()
        titleInit()
        requestDOpen()
    }

    private fun requestDOpen(){
        // Its response goes through the same shared callback as the chart and table requests.
        Okhp.networkData(this, null, callback, "AT01")
    }

    private fun titleInit(){
        // getStringExtra returns null when the extra is missing, and the TextView then shows empty
        // text.
        val comNm = intent.getStringExtra("ComNm")
        val title: TextView = findViewById(R.id.prceBComNm)
        title.text = comNm
    }

    private fun tableViewInit() {
        // The same request is sent again on every toggle button click, so the first table load and
        // later reloads take the same path.
        Okhp.networkData(this, null, callback, "C03_2")

        //스크롤 리스너
        //스크롤이 최상단, 최하단인 경우는 어로우레이아웃 감출 수 있도록
        findViewById<RecyclerView>(R.id.prceBRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if(haveScroll){
                    // The edges are checked in order. When the list can scroll neither way because
                    // its content fits, only the left arrow is hidden because of the else-if.
                    if(!findViewById<RecyclerView>(R.id.prceBRecyclerView).canScrollHorizontally(-1)){
                        //recyclerView is at start.
                        Func.log(classTag, "Start of list")
                        findViewById<FrameLayout>(R.id.prceBArrowLeftLayout).visibility = View.GONE
                    } else if(!findViewById<RecyclerView>(R.id.prceBRecyclerView).canScrollHorizontally(1)){
                        //recyclerView is at end.
                        Func.log(classTag, "End of list")
                        findViewById<FrameLayout>(R.id.prceBArrowRightLayout).visibility = View.GONE
                    } else {
                        Func.log(classTag, "idle")

                    }
                    // Runs after the edge checks, so both arrows reappear when a drag starts, even
                    // at an edge. The edge arrow is hidden again at the next state change that
                    // finds the list at that edge, such as settling to idle.
                    if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                        Func.log(classTag, "SCROLL_STATE_DRAGGING")
                        findViewById<FrameLayout>(R.id.prceBArrowLeftLayout).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.prceBArrowRightLayout).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    private fun initButton(){
        //뒤로가기 버튼
        findViewById<RelativeLayout>(R.id.prceBBackButton).setOnClickListener {
            finish()
        }

        //재무비율 OR 재무항목
        findViewById<AppCompatButton>(R.id.prceBDSecA1).setOnClickListener(clickListener)
        findViewById<AppCompatButton>(R.id.prceBDSecA2).setOnClickListener(clickListener)
    }

    /**
     * The property initializer runs when the activity is constructed, before onCreate, so it is
     * already set when initButton attaches it. The clicked view is compared by reference with the
     * two buttons, and any other view is ignored.
     */
    val clickListener: View.OnClickListener = View.OnClickListener { view ->
        if(view == findViewById<AppCompatButton>(R.id.prceBDSecA1)) {
            scDSecA = 2     //재무비율
            // The request is sent before the restyling, and its data arrives later through the
            // shared callback.
            Okhp.networkData(this, null, callback, "C03_2")

            findViewById<AppCompatButton>(R.id.prceBDSecA1).background = ContextCompat.getDrawable(this, R.color.titleBackground)
            findViewById<AppCompatButton>(R.id.prceBDSecA2).background = ContextCompat.getDrawable(this, R.color.white)
            findViewById<AppCompatButton>(R.id.prceBDSecA1).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<AppCompatButton>(R.id.prceBDSecA2).setTextColor(ContextCompat.getColor(this, R.color.grayText))

            // Ratio mode shows these three views. Item mode sets them to GONE, so they also give
            // up their space in the layout.
            findViewById<TextView>(R.id.prceBMenuCostM).visibility = View.VISIBLE
            findViewById<TextView>(R.id.prceBMenuCostN).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.prceBLineA).visibility = View.VISIBLE
        } else if (view == findViewById<AppCompatButton>(R.id.prceBDSecA2)) {
            scDSecA = 1     //재무항목
            Okhp.networkData(this, null, callback, "C03_2")

            findViewById<AppCompatButton>(R.id.prceBDSecA1).background = ContextCompat.getDrawable(this, R.color.white)
            findViewById<AppCompatButton>(R.id.prceBDSecA2).background = ContextCompat.getDrawable(this, R.color.titleBackground)

            findViewById<AppCompatButton>(R.id.prceBDSecA1).setTextColor(ContextCompat.getColor(this, R.color.grayText))
            findViewById<AppCompatButton>(R.id.prceBDSecA2).setTextColor(ContextCompat.getColor(this, R.color.white))

            findViewById<TextView>(R.id.prceBMenuCostM).visibility = View.GONE
            findViewById<TextView>(R.id.prceBMenuCostN).visibility = View.GONE
            findViewById<LinearLayout>(R.id.prceBLineA).visibility = View.GONE
        }
    }

    private fun chartInit(){
        Okhp.networkData(this, null, callback, "C02")
    }

    /**
     * Makes one entry per row, with x from 0 to size-1 and y from costA. An empty list gives the
     * range -1 downTo 0, so the loop runs zero times and the chart gets an empty data set with
     * labelCount 0.
     */
    fun chartDataInit(dataSet: ArrayList<PrceB_V1>){
        var Y = 0f
        val values = ArrayList<Entry>()
        val xAxisLabels = ArrayList<String>()
        var j = 0f
        // Walks dataSet from last to first, so x index 0 is the last element of dataSet. xAxisLabels
        // are added in the same order, so they stay aligned with the entries.
        for(i in (dataSet.size-1) downTo  0){
            if (Y < dataSet[i].costA.toFloat()) {
                Y = dataSet[i].costA.toFloat()
            }
            // For example, costA values [300, 200, 100] give entries (0,100), (1,200), (2,300),
            // with the dateY labels in that same reversed order.
            val entry = Entry(j++, dataSet[i].costA.toFloat())
            values.add(entry)
            xAxisLabels.add(dataSet[i].dateY)   //x축 라벨 추가
        }

        //<LineData 설정>
        val lineDataSet = LineDataSet(values, "주식가")
        lineDataSet.color = ContextCompat.getColor(this, R.color.plusColor)       //라인 색
        lineDataSet.valueTextColor = ContextCompat.getColor(this, R.color.plusColor) //데이터 글씨색

        lineDataSet.setDrawFilled(true) //채우기

        lineDataSet.setDrawCircles(true)     //원 그리기
        lineDataSet.setDrawCircleHole(true)
        lineDataSet.setDrawValues(true)      //값 그리기
        lineDataSet.setHighlightEnabled(true)//하이라이트
        lineDataSet.setDrawHighlightIndicators(true)

        val data = LineData(lineDataSet)
        data.setValueTextSize(10f)
        data.setValueTextColor(ContextCompat.getColor(this, R.color.plusColor))
        //</LineData 설정>

        findViewById<LineChart>(R.id.prceBChart).data = data

        //<XAxis 설정>
        val xAxis = findViewById<LineChart>(R.id.prceBChart).xAxis
        //<YAxis 설정>
        val leftAxis = findViewById<LineChart>(R.id.prceBChart).axisLeft
        // Captures xAxisLabels. With granularity 1f, ticks fall on whole x values, so tick n shows
        // the dateY that was added with entry n.
        val xValueFormatter: ValueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase): String {
                var after = ""
                try {
                    // value.toInt() truncates. An index outside xAxisLabels makes the lookup throw, and
                    // that tick gets an empty label.
                    after = xAxisLabels[value.toInt()]
                } catch (e: Exception) {
                }
                return after
            }
        }

        xAxis.setDrawAxisLine(true)   //x축 선
        xAxis.setDrawGridLines(true)  //x축 데이터 기준선
        xAxis.isEnabled = true //false 면 모두 보이지 않는다
        xAxis.granularity = 1f //x축 데이터 간 간격
        xAxis.valueFormatter = xValueFormatter  //x축 라벨 형식
        xAxis.position = XAxis.XAxisPosition.BOTTOM    //x축 라벨 표시 위치
        xAxis.labelCount = xAxisLabels.size //x축 데이터 개수

        // Left-axis values are hidden. Granularity 100f keeps its grid lines at least 100 apart.
        leftAxis.setDrawLabels(false) //레이블 보이지 않음 (매우 중요!)
        leftAxis.setDrawAxisLine(true) //true면 세로축(y축) 선이 보임
        leftAxis.setDrawGridLines(true) //true면 가로선이 보임
        leftAxis.setDrawZeroLine(true)
        leftAxis.granularity = 100f
        leftAxis.isGranularityEnabled = true

        val lineChart: LineChart = findViewById(R.id.prceBChart)
        // X animation takes 0 ms and Y takes 800 ms, so the line grows vertically into place.
        lineChart.animateXY(
            0,
            800
        )
        // The right axis is turned off again further down, so it ends up hidden.
        lineChart.axisRight.setEnabled(true)

        lineChart.setTouchEnabled(true) //차트 터치 Toggle
        lineChart.setDragEnabled(true) //드래그 toggle
        lineChart.setScaleEnabled(true)//크게 확대 toggle

        //View Zoom 설정 toggle
        lineChart.setScaleXEnabled(true) //X축만 크게 확대 toggle
        lineChart.setScaleYEnabled(true) //Y축만 크게 확대 toggle
        lineChart.setPinchZoom(true) //X,Y 축 동시에 크게 확대 toggle
        lineChart.setDoubleTapToZoomEnabled(true) //더블 탭 확대 toggle

        findViewById<LineChart>(R.id.prceBChart).axisRight.setEnabled(false)

        val legend = findViewById<LineChart>(R.id.prceBChart).legend //차트의 범례
        legend.isEnabled = false //true 면 범례를 사용한다

        val description: Description = findViewById<LineChart>(R.id.prceBChart).description //Description Label 설정
        description.isEnabled = false

        // Redraws the chart after the data and all axis settings have been applied.
        findViewById<LineChart>(R.id.prceBChart).invalidate() //차트 동작 수행 & 데이터 표시
    }

    /**
     * Rows whose dSecB is 0 or 1 each become one PrceB_V3. Any other row becomes a PrceB_V4 that
     * is held in subDataList until the next 0/1 row takes it. Sub rows after the last 0/1 row are
     * never returned.
     */
    fun dataChange(dataList: ArrayList<PrceB_V2>, comNmList: ArrayList<String>): ArrayList<PrceB_V3>{
        val returnData = ArrayList<PrceB_V3>()
        val df = DecimalFormat("#,##0.00")
        val df1 = DecimalFormat("#,##0.0")

        var subDataList = ArrayList<PrceB_V4>()
        var afterData1 = ""
        for(v in dataList){
            //분기 라벨 (해당 없는 월이면 이전 라벨 유지)
            if (v.dateR.length > 5) {
                // For example, "202306" gives "2023\n2분기" and "202305" keeps the previous label.
                // Before any quarter month has matched, the label stays empty.
                when (v.dateR.substring(4, 6)) {
                    "03" -> afterData1 = v.dateR.substring(0, 4) + "\n" + "1분기"
                    "06" -> afterData1 = v.dateR.substring(0, 4) + "\n" + "2분기"
                    "09" -> afterData1 = v.dateR.substring(0, 4) + "\n" + "3분기"
                    "12" -> afterData1 = v.dateR.substring(0, 4) + "\n" + "4분기"
                }
            } else {
                // A dateR of five or fewer characters is used as the label unchanged.
                afterData1 = v.dateR
            }

            try {
                if (v.dSecB == 0 || v.dSecB == 1) {
                    returnData.add(
                            PrceB_V3(
                                v.comNm
                                , v.dSecA, v.dSecB
                                , df1.format(v.costD/100000000f)    //매출액
                                , df1.format(v.costE/100000000f)    //영업이익
                                , df1.format(v.costF/100000000f)    //당기순이익
                                , df.format((checkNaN((v.costE.toFloat()/v.costD.toFloat()))*100f))  //영업이익률
                                , df.format((checkNaN((v.costF.toFloat()/v.costD.toFloat()))*100f))
                                , df.format((checkNaN((v.costF.toFloat()/v.costC.toFloat()))*100f))
                                , floor(checkNaN(v.costB.toFloat()/v.costC.toFloat()*100f)).toLong().toString()   //부채비율
                                , checkNaN((v.costF.toFloat()/v.costG.toFloat())).toLong()
                                , df.format( checkNaN((v.costH/(v.costF.toFloat()/v.costG.toFloat()))) ) //PER
                                , checkNaN((v.costC.toFloat()/v.costG.toFloat())).toLong()
                                , df.format( checkNaN((v.costH/(v.costC.toFloat()/v.costG.toFloat())) ) )
                                , v.costI.toLong()  //배당금
                                , df.format( checkNaN((v.costI/v.costH) *100f) )  //배당률
                                , df.format( checkNaN( (v.costJ.toFloat()/v.costF.toFloat()) *100f ) )
                                , v.fileNm
                                , afterData1
                                , comNmList
                                , subDataList
                            )
                    )

                    // Starts a fresh list for the next group, while the finished list stays
                    // attached to the row just added.
                    subDataList = ArrayList()

                } else {
                    // costI is truncated with toInt() for sub rows, while main rows use toLong().
                    subDataList.add(
                            PrceB_V4(
                                v.comNm
                                , afterData1
                                , v.costI.toInt()
                            )
                    )
                }
            }catch(e: Exception){
                // A failing row is logged and skipped. subDataList is not reset in this case, so
                // any pending sub rows carry over to the next main row.
                e.printStackTrace()
            }
        }
        return returnData
    }

    /**
     * One instance serves all three requests. It is built at construction time, so it exists
     * before init sends anything.
     */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@PrceB, classTag, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            // Passes this activity, the response and the callback itself on to
            // Okhp.onModeResponse.
            Okhp.onModeResponse(this@PrceB, null, response, this)
        }
    }

    /**
     * Only NaN is replaced: for example, 0f/0f becomes 0f, while every other value is returned
     * unchanged.
     */
    private fun checkNaN(num: Float): Float {
        return if(num.isNaN()) 0f else num
    }
}
