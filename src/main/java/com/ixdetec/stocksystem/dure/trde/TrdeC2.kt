/*
 * Shows one deposit's details and its payout at maturity. It reads the amount, rate and dates from
 * this screen's Intent extras, which initTitle fills into the header and a D-day section, and it
 * works out interest, tax and the amount to receive from RateA. The button copies the same extras
 * unchanged into a new Intent for TrdeC3, so the next screen sees the same deposit. Everything is
 * set up once in onCreate through init.
 */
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
import com.ixdetec.stocksystem.dure.cmon.DDay
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.math.floor

class TrdeC2 : SubActivity(TransitionMode.HORIZON) {
    val classTag = "TrdeC2"

    /**
     * Passes an HTTP failure to Func.callbackFail with this screen and classTag, and hands any
     * response, together with this callback, to Okhp.onModeResponse.
     */
    private val callback = object : Callback {
        override fun onFailure( call: Call, e: IOException ) { Func.callbackFail(this@TrdeC2, classTag, e) }
        override fun onResponse( call: Call, response: Response ) {
            Okhp.onModeResponse(this@TrdeC2, null, response, this)
        }
    }

    /** override section **************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_c_2)

        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck( this, savedInstanceState )

        init()
    }
    /** private section ***************************************************************************/
    private fun init() {
        val loadingLayout   = findViewById<FrameLayout>(R.id.loadingLayout)
        // Hands this screen's loading overlay to Glba before the rest of the setup runs.
        Glba.setLoadingBarLayout(loadingLayout)

        initTitle()
        initButtonClick()
    }

    private fun initButtonClick() {
        val trdeC2BackButton = findViewById<RelativeLayout>(R.id.trdeC2BackButton)
        val trdeC2Button    = findViewById<LinearLayout>(R.id.trdeC2Button)

        trdeC2BackButton.setOnClickListener { finish() }
        // Each extra is re-read with the same defaults, so a missing number reaches TrdeC3 as 0 or
        // 0f and a missing date as null.
        trdeC2Button.setOnClickListener {
            val intent = Intent(this, TrdeC3::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            intent.putExtra("CeDest", getIntent().getIntExtra("CeDest", 0))
            intent.putExtra("PrceA", getIntent().getIntExtra("PrceA", 0))
            intent.putExtra("PrceB", getIntent().getIntExtra("PrceB", 0))
            intent.putExtra("RateA", getIntent().getFloatExtra("RateA", 0f))
            intent.putExtra("RateB", getIntent().getFloatExtra("RateB", 0f))
            intent.putExtra("DateA", getIntent().getStringExtra("DateA"))
            intent.putExtra("DateB", getIntent().getStringExtra("DateB"))
            intent.putExtra("Type", getIntent().getIntExtra("Type", 0))
            startActivity(intent)
        }
    }

    private fun initTitle() {
        val intent = getIntent()
        // Missing dates become empty strings, so the labels, DDay and the cost section get ""
        // instead of null.
        val dateA = intent.getStringExtra("DateA") ?: ""
        val dateB = intent.getStringExtra("DateB") ?: ""

        val trdeItem1bTitle     = findViewById<TextView>(R.id.trdeItem1bTitle)
        val trdeItem1bPrceA     = findViewById<TextView>(R.id.trdeItem1bPrceA)
        val trdeItem1bRateA     = findViewById<TextView>(R.id.trdeItem1bRateA)
        val trdeItem1bDateA     = findViewById<TextView>(R.id.trdeItem1bDateA)
        val trdeItem1bDateB     = findViewById<TextView>(R.id.trdeItem1bDateB)
        val tireC2DateA         = findViewById<TextView>(R.id.tireC2DateA)
        val tireC2RateA         = findViewById<TextView>(R.id.tireC2RateA)
        val tireC2CostA         = findViewById<TextView>(R.id.tireC2CostA)
        val tireC2CostB         = findViewById<TextView>(R.id.tireC2CostB)
        val tireC2CostC         = findViewById<TextView>(R.id.tireC2CostC)

        trdeItem1bTitle.setText( resources.getString(R.string.dmanDDsecA1) )
        trdeItem1bPrceA.setText( Func.numberCommaConverter(intent.getIntExtra("PrceA", 0)) )
        trdeItem1bRateA.setText( "약정이율 " + intent.getFloatExtra("RateA", 0f) + "%" )
        trdeItem1bDateA.setText( "신규일 $dateA" )
        trdeItem1bDateB.setText( "만기일 $dateB" )

        // DDay is built from the two date strings and given the bar, the text and the layouts of
        // the D-day section to fill.
        val ddayManager = DDay(dateA, dateB)
        ddayManager.initDDay( this
                            , findViewById(R.id.trdeItem1bDDayBar)
                            , findViewById(R.id.trdeItem1bDDayTextLayout)
                            , findViewById(R.id.trdeItem1bDDayText)
                            , findViewById(R.id.trdeItem1bDDayLayout) )

        tireC2DateA.setText( dateA )
        tireC2RateA.setText( intent.getFloatExtra("RateA", 0f).toString() + "%" )
        // Interest floored to tens, tax (25% of it, plus 10% of that) and the amount to receive,
        // by the same rule as the deposit's card in TrdeC_AdptA.
        val prceA = intent.getIntExtra("PrceA", 0)
        // For example, PrceA 1,000,000 at RateA 3.5 gives 35,000 interest, then costA
        // floor(875)·10 = 8,750 and costB floor(87.5)·10 = 870.
        val rateCost = (floor(prceA * intent.getFloatExtra("RateA", 0f) / 100 / 10.0) * 10).toLong()
        val costA = (floor(rateCost * 0.25 / 10) * 10).toLong()
        val costB = (floor(costA * 0.1 / 10) * 10).toLong()
        tireC2CostA.setText( Func.numberCommaConverter(rateCost) )
        // The tax is shown as one total: in the example above, 8,750 + 870 = 9,620, and 1,000,000
        // + 35,000 − 9,620 = 1,025,380 is shown as the amount to receive.
        tireC2CostB.setText( Func.numberCommaConverter(costA + costB) )
        tireC2CostC.setText( Func.numberCommaConverter(prceA + rateCost - costA - costB) )
    }
}
