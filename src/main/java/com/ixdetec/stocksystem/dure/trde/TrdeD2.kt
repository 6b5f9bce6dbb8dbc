/*
 * Shows one borrowed-money entry, keyed by the CeSeq extra. The screen has a header card built
 * from the launching intent's extras and, below it, a vertical list of that entry's repayment
 * rows. init registers the loading bar with Glba, then fills the list, the header and the click
 * handlers in that order. The list is read once from SaveData.tableBListB in memory at creation.
 * The bottom button forwards the same extras to TrdeD3, and a callback object routes HTTP results
 * to Func.callbackFail and Okhp.onModeResponse.
 */
package com.ixdetec.stocksystem.dure.trde

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.dure.cmon.DDay
import com.ixdetec.stocksystem.dure.trde.adpt.TrdeD2_AdptA
import com.ixdetec.stocksystem.dure.trde.gson.TrdeD2_V1
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class TrdeD2 : SubActivity(TransitionMode.HORIZON) {
    val classTag = "TrdeD2"

    //---------- init ----------//

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_d_2)
        Func.log(classTag, "onCreate()")

        Func.backgroundFinishCheck(this, savedInstanceState)

        init()
    }

    //---------- init ----------//
    private fun init() {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initRecyclerView()
        initTitle()
        initButtonClick()
    }

    private fun initButtonClick() {
        val back = findViewById<RelativeLayout>(R.id.trdeD2BackButton)
        back.setOnClickListener { finish() }

        val button = findViewById<LinearLayout>(R.id.trdeD2Button)
        // Each extra this screen received is copied under the same key onto the TrdeD3 intent. A
        // missing int or float becomes 0, and a missing date string is passed on as null, unlike
        // initTitle, which replaces it with an empty string.
        button.setOnClickListener {
            val intent = Intent(this, TrdeD3::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("CeSeq", this.intent.getIntExtra("CeSeq", 0))
            intent.putExtra("PrceA", this.intent.getIntExtra("PrceA", 0))
            intent.putExtra("PrceB", this.intent.getIntExtra("PrceB", 0))
            intent.putExtra("RateA", this.intent.getFloatExtra("RateA", 0f))
            intent.putExtra("DateA", this.intent.getStringExtra("DateA"))
            intent.putExtra("DateB", this.intent.getStringExtra("DateB"))
            intent.putExtra("Type", this.intent.getIntExtra("Type", 0))
            startActivity(intent)
        }
    }

    private fun initTitle() {
        // Date
        val dateA = intent.getStringExtra("DateA") ?: ""
        val dateB = intent.getStringExtra("DateB") ?: ""

        // Item
        val item = findViewById<TextView>(R.id.trdeItem1bTitle)
        item.text = resources.getString(R.string.dmanDDsecA2)

        val itemImage = findViewById<ImageView>(R.id.trdeItem1bTitleImage)
        itemImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wallet))

        val priceA = findViewById<TextView>(R.id.trdeItem1bPrceA)
        priceA.text = Func.numberCommaConverter(intent.getIntExtra("PrceA", 0))
        priceA.setTextColor(ContextCompat.getColor(this, R.color.trdeColorB))

        val rate = findViewById<TextView>(R.id.trdeItem1bRateA)
        // Joins the item title, the PrceB amount through numberCommaConverter and RateA. For
        // example, PrceB 0 and RateA 3.5 end in "금액 0원 / 3.5%".
        rate.text = "${resources.getString(R.string.dmanDDsecA2)}" +
                "금액 ${Func.numberCommaConverter(intent.getIntExtra("PrceB", 0))}원" +
                " / ${intent.getFloatExtra("RateA", 0f)}%"

        val startDate = findViewById<TextView>(R.id.trdeItem1bDateA)
        startDate.text = "신규일 ${dateA}"

        val endDate = findViewById<TextView>(R.id.trdeItem1bDateB)
        endDate.text = "만기일 ${dateB}"

        // DDay gets the start and maturity dates and fills the bar, text layout, text and outer
        // layout passed here.
        val dDay = DDay(dateA, dateB)
        dDay.initDDay(
            this,
            findViewById(R.id.trdeItem1bDDayBar),
            findViewById(R.id.trdeItem1bDDayTextLayout),
            findViewById(R.id.trdeItem1bDDayText),
            findViewById(R.id.trdeItem1bDDayLayout)
        )
    }

    /**
     * Keeps only SaveData.tableBListB records whose procA is 2 and whose ceLoan equals this
     * screen's CeSeq, mapping each to a TrdeD2_V1. If CeSeq is missing, it matches ceLoan 0.
     */
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.trdeD2RecyclerView).layoutManager = linearLayoutManager

        val adapter = TrdeD2_AdptA()
        findViewById<RecyclerView>(R.id.trdeD2RecyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.trdeD2RecyclerView).addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // A view without a bound adapter position yields RecyclerView.NO_POSITION
                    // (-1), so it gets no extra offset.
                    val index = parent.getChildAdapterPosition(view)

                    // Only the first row gets 1.5 dp of top space, converted to pixels. Other rows
                    // keep whatever the base call set.
                    if (index == 0) outRect.top = Func.dpToPx(this@TrdeD2, 1.5f)
                }
            }
        )

        // 이 빌린돈(CeSeq)의 상환내역 (TrdeD 와 같이 ProcA 2 만)
        adapter.submitList(ArrayList(SaveData.tableBListB.filter { it.procA == 2 && it.ceLoan == intent.getIntExtra("CeSeq", 0) }
            .map { TrdeD2_V1(it.dateA, it.payA, it.payB, it.procA) }))
    }

    //---------- callback ----------//

    private val callback = object : Callback {
        // I/O errors from a request using this callback go to Func.callbackFail with this activity
        // and classTag.
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@TrdeD2, classTag, e)
        }

        // Hands the response to Okhp.onModeResponse with null as the second argument and this
        // callback object as the last.
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@TrdeD2, null, response, this)
        }
    }
}
