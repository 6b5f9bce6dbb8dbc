/*
 * Builds the summary tab from data already held in SaveData. It totals the assets and the
 * outstanding balance of the tableBListA entries, shows each total with a matching animation and
 * caption, and makes each card switch the parent pager to a detail tab. All figures are computed
 * once, in onCreateView, from whatever the shared lists hold at that moment; nothing in this class
 * recomputes them later.
 */
package com.ixdetec.stocksystem.dure.trde

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.dure.trde.gson.TrdeB_V1
import com.ixdetec.stocksystem.dure.trde.gson.TrdeD2_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Summary page. It finds the parent's pager so its two cards can switch tabs.
 */
class TrdeB : Fragment()
{
    val classTag = "TrdeB"

    // The parent TrdeA's pager, looked up when a card is tapped, so the system can recreate this
    // page with the no-argument constructor.
    val viewPager: ViewPager get() = requireParentFragment().requireView().findViewById(R.id.trdeATabViewpager)

    private val callback = object : Callback {

        override fun onFailure(call: Call, e: IOException)
        {
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response)
        {
            Okhp.onModeResponse(this@TrdeB, view, response, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.trde_b, container, false)

        Func.log(classTag, "onCreateView()")

        init(view)

        return view
    }

    private fun init(view: View)
    {
        initContents(view)
    }

    private fun initContents(view: View)
    {
        // Both totals count only rows with procA == 2; rows in any other state are ignored in
        // every list read here.
        var sumMoneyA = 0
        var sumMoneyB = 0

        // Collects one summary row per counted entry, each carrying its matched payments as
        // detailData.
        val list: MutableList<TrdeB_V1> = mutableListOf()

        // 채권목록
        for (v1 in SaveData.tableBListA)
        {
            if (v1.procA == 2)
            {
                // TrdeD2_V1 - 채권에 대한 결제목록
                val itemB: MutableList<TrdeD2_V1> = mutableListOf()

                var paySum = 0

                // Payments are matched to the entry by ceLoan, and only payments with procA == 2
                // count; all of tableBListB is scanned again for each entry. Example: prceA 100000
                // with matching payments of 30000 and 20000 gives paySum 50000, so 50000 is added
                // to sumMoneyB and stored as prceB.
                for (v2 in SaveData.tableBListB)
                {
                    if (v2.procA == 2)
                    {
                        if (v1.ceLoan == v2.ceLoan)
                        {
                            itemB.add(TrdeD2_V1(v2.dateA, v2.payA, v2.payB, v2.procA))

                            // Only payA is summed; payB is copied into the detail row but never
                            // reduces the balance.
                            paySum += v2.payA
                        }
                    }
                }

                // 잔금 = 채권 - 결제된 돈의 총합
                sumMoneyB += (v1.prceA - paySum)

                // item - 채권
                list.add(TrdeB_V1(
                    ceSeq   = v1.ceLoan,
                    ceCom   = v1.ceCom,
                    ambNm   = v1.ambNm,
                    ceUser  = v1.ceUser,
                    userNm  = v1.userNm,
                    procA   = v1.procA,
                    prceA   = v1.prceA,
                    prceB   = v1.prceA - paySum,   // 잔금
                    rateA   = v1.rateA,
                    rateB   = 0.0f,
                    noteA   = v1.noteA,
                    noteB   = v1.noteB,
                    noteC   = v1.noteC,
                    dateA   = v1.dateA,
                    dateB   = v1.dateB,
                    dateR   = v1.dateR,
                    dSecA   = 2,
                    detailData = ArrayList(itemB)))
            }
        }

        // 자산
        for (v1 in SaveData.tableAListA)
        {
            // Assets are a plain sum of prceA over the procA 2 rows of tableAListA; no payments
            // are subtracted.
            if (v1.procA == 2)
            {
                sumMoneyA += v1.prceA
            }
        }

        // Each total is formatted by Func.numberCommaConverter and then given the won suffix.
        view.findViewById<TextView>(R.id.trdeBMoneyA).text = Func.numberCommaConverter(sumMoneyA) + "원"
        view.findViewById<TextView>(R.id.trdeBMoneyB).text = Func.numberCommaConverter(sumMoneyB) + "원"

        if (sumMoneyA == 0)
        {
            view.findViewById<LottieAnimationView>(R.id.trdeBAnimationViewA).setAnimation("106560-banana.json")

            // 애니메이션 스피드 컨트롤
            view.findViewById<LottieAnimationView>(R.id.trdeBAnimationViewA).speed = 1.2f

            view.findViewById<TextView>(R.id.trdeBTextA).text = "“자산”을\n      키워 보세요!"
        }
        else
        {
            view.findViewById<LottieAnimationView>(R.id.trdeBAnimationViewA).setAnimation("109215-wallet-smiley.json")

            view.findViewById<TextView>(R.id.trdeBTextA).text = "“자산”이\n      늘어나고 있어요!"
        }

        // Only exactly zero picks the calm animation; a negative balance, where payments exceed
        // prceA, falls to the else branch like any positive amount.
        if (sumMoneyB == 0)
        {
            view.findViewById<LottieAnimationView>(R.id.trdeBAnimationViewB).setAnimation("105723-cloud-fun.json")

            view.findViewById<TextView>(R.id.trdeBTextB).text = "신경써야할 돈이\n                    없어요!"
        }
        else
        {
            view.findViewById<LottieAnimationView>(R.id.trdeBAnimationViewB).setAnimation("105722-cloud-angry.json")

            view.findViewById<TextView>(R.id.trdeBTextB).text = "신경써야할 돈이\n                    남았어요!"
        }

        // Both branches select page 1, which is TrdeC in TrdeA's add order, so the tap goes there
        // whatever the asset total is.
        view.findViewById<LinearLayout>(R.id.trdeBLayoutA).setOnClickListener {

            if (sumMoneyA == 0)
            {
                viewPager.setCurrentItem(1)  // TrdeC
            }
            else
            {
                viewPager.setCurrentItem(1)  // TrdeC
            }
        }

        // Likewise, both branches select page 2, TrdeD, whatever the balance is.
        view.findViewById<LinearLayout>(R.id.trdeBLayoutB).setOnClickListener {

            if (sumMoneyB == 0)
            {
                viewPager.setCurrentItem(2)  // TrdeD
            }
            else
            {
                viewPager.setCurrentItem(2)  // TrdeD
            }
        }
    }

    /**
     * Only forwards to the base class; no request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
