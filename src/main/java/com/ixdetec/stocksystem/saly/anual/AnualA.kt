/*
 * Hosts a tabbed ViewPager whose only page is an AnualB fragment, added through AnualA_AdptA on
 * the child fragment manager when the view is created. doPopUpLink later reads the shared Glba
 * flag and link value, moves the pager to the page whose class name matches, then clears the flag.
 * An OkHttp callback sends failures to Func.callbackFail and responses to Okhp.onModeResponse.
 */
package com.ixdetec.stocksystem.saly.anual

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.saly.anual.adpt.AnualA_AdptA
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AnualA : Fragment() {

    /**
     * Tag passed to Func.log and to the failure handler in callback.
     */
    val classTag = "NoneA"
    private lateinit var anualAAdptA : AnualA_AdptA
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.anual_a, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view : View){
        viewPagerInit(view)
    }

    private fun viewPagerInit(view: View){
        val fragment1 = AnualB()
        // doPopUpLink reads this adapter, so it must not run before onCreateView has set it.
        anualAAdptA = AnualA_AdptA(childFragmentManager)
        anualAAdptA.addFragment("연봉", fragment1, "NoneB")
        view.findViewById<ViewPager>(R.id.anualATabViewpager).apply {
            adapter = anualAAdptA
        }
    }

    fun doPopUpLink(){
        if(Glba.doPopUpMenuClick){
            // Falls back to the first page when no page matches; if several pages match, the last
            // one wins because the loop never stops early.
            var tabPostion = 0
            anualAAdptA.apply{
                val size = count
                if(size>0){
                    for (i in 0 until size){
                        if(getPageClassName(i) == Glba.popUpLink)
                            tabPostion = i
                    }
                }
            }
            requireView().findViewById<ViewPager>(R.id.anualATabViewpager).currentItem = tabPostion
            // Cleared after use, so later calls do nothing until the flag is set again.
            Glba.doPopUpMenuClick = false
        }
    }

    private val callback : Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) = Func.callbackFail(activity, classTag, e)
        override fun onResponse(call: Call, response: Response) =
            Okhp.onModeResponse(this@AnualA , view, response, this)
    }
}
