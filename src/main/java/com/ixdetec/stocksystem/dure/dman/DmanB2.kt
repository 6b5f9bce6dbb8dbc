/*
 * Read-only detail of one deposit, built entirely from the extras of the launching intent, with no
 * network request. The edit button forwards every extra unchanged to DmanB3 and closes this
 * screen.
 */
package com.ixdetec.stocksystem.dure.dman

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity

/**
 * 맡긴돈 한 건의 상세. DmanB_AdptA 가 넘긴 extras 를 보여주고, 수정은 DmanB3 에서 한다.
 */
class DmanB2 : SubActivity(TransitionMode.HORIZON)
{
    val classTag = "DmanB2"

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dman_b_2)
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
        findViewById<TextView>(R.id.dmanB2AmbNm).text = intent.getStringExtra("AmbNm")
        findViewById<TextView>(R.id.dmanB2UserNm).text = intent.getStringExtra("UserNm")
        // ProcA is 1-based and procList is 0-based, so the code subtracts 1. A missing extra
        // defaults to 1 and gives index 0, while a value of 0 or one past the list size throws
        // IndexOutOfBoundsException.
        findViewById<TextView>(R.id.dmanB2ProcA).text = Glba.procList[intent.getIntExtra("ProcA", 1) - 1]
        // A missing PrceA shows as 0 with comma formatting.
        findViewById<TextView>(R.id.dmanB2PrceA).text = Func.numberCommaConverter(intent.getIntExtra("PrceA", 0))
        findViewById<TextView>(R.id.dmanB2RateA).text = intent.getFloatExtra("RateA", 0F).toString()
        findViewById<TextView>(R.id.dmanB2RateB).text = intent.getFloatExtra("RateB", 0F).toString()
        // Dates are shown exactly as received, with no format conversion, unlike the edit screens.
        findViewById<TextView>(R.id.dmanB2DateA).text = intent.getStringExtra("DateA")
        findViewById<TextView>(R.id.dmanB2DateB).text = intent.getStringExtra("DateB")
        findViewById<TextView>(R.id.dmanB2DateR).text = intent.getStringExtra("DateR")
    }

    private fun initButtonClick()
    {
        findViewById<RelativeLayout>(R.id.dmanB2BackButton).setOnClickListener {
            finish()
        }
        // 수정: 받은 extras 를 그대로 DmanB3 으로 넘기고 이 화면은 닫는다
        findViewById<LinearLayout>(R.id.DmanB2ButtonA).setOnClickListener {
            // putExtras copies all extras of this intent. Finishing afterwards means back from
            // DmanB3 skips this detail screen.
            Func.startNewActivity(this, Intent(this, DmanB3::class.java).putExtras(intent))
            finish()
        }
    }
}
