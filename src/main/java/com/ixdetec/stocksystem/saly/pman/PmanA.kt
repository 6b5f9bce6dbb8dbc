package com.ixdetec.stocksystem.saly.pman

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.saly.pman.adpt.PmanA_AdptA
import com.google.android.material.tabs.TabLayout

// ################################################################################################
// # > TabLayout 설정 + ViewPager
// ################################################################################################

class PmanA : Fragment() {

    /**
     * Tag passed to Func.log for this fragment's log lines.
     */
    val classTag = "PmanA"

    // ------------------------------------------------------------------------------------------------
    // >  초기값 설정
    // ------------------------------------------------------------------------------------------------
    // 뷰페이저-어댑터
    private lateinit var pmanAAdptA: PmanA_AdptA


    // ------------------------------------------------------------------------------------------------
    // >  onCreateView
    // ------------------------------------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned view itself. Attaching
        // it here as well would add it to the container twice.
        val rootView = inflater.inflate(R.layout.pman_a, container, false)
        Func.log(classTag, "onCreateView()")

        // --- Fragment 프로세스 시작 ---
        init(rootView)

        return rootView
    } // onCreateView() 끝.


    /**
     * Runs on every onCreateView, so Glba.keyListA and keyListB are replaced with new sets each
     * time the view is recreated.
     */
    private fun init(view: View) {

        // 탭 & 뷰 페이저 설정
        viewPagerInit(view)

        // 쉐어드-키 리스트 설정
        initKeyList()

    } // init() 끝.


    private fun initKeyList() {
        // mutableSetOf keeps insertion order, and a repeated key is stored only once.
        Glba.keyListA = mutableSetOf(
            "성명",
            "주민등록번호",
            "입사일자",
        )

        Glba.keyListB = mutableSetOf(
            "성명",
            "사원번호",
            "입사일",
        )
    }


    // 탭 & 뷰 페이저 설정
    private fun viewPagerInit(view: View) {

        // Fragments 어댑터
        pmanAAdptA = PmanA_AdptA(childFragmentManager)

        // Adding Fragments to the Adapter
        pmanAAdptA.addFragment("급여관리", PmanB(), "PmanB")

        // Setting the Adapter with the ViewPager
        val viewPager = view.findViewById<ViewPager>(R.id.pmanATabViewpager)
        // The adapter is set before setupWithViewPager so the tabs are built from getPageTitle of
        // the pages already added.
        viewPager.adapter = pmanAAdptA

        // Setting the Adapter with the TabLayout
        view.findViewById<TabLayout>(R.id.pmanATabLayout).setupWithViewPager(view.findViewById(R.id.pmanATabViewpager))
    }


    // PopUp 메뉴 클릭 시
    fun doPopUpLink() {
        // PopUp 메뉴에서 페이지 이동 요청이 있을 때.
        if (Glba.doPopUpMenuClick) {
            // 이동할 페이지 위치
            var viewPagerPosition = 0
            // Every page is checked. If several class names match, the last one wins. If none
            // matches, the position stays 0 and the first page is shown. The flag is cleared only
            // when a request was pending.
            for (n in 0 until pmanAAdptA.count) {
                // 현재 페이지(n)의 클래스이름이 Glba.popUpLink와 같으면
                if (pmanAAdptA.getPageClassName(n) == Glba.popUpLink) {
                    // 해당 페이지 위치 저장
                    viewPagerPosition = n
                }
            }

            // 뷰페이저 현재 페이지 변경
            requireView().findViewById<ViewPager>(R.id.pmanATabViewpager).currentItem = viewPagerPosition
            // Glba.doPopUpMenuClick 초기화
            Glba.doPopUpMenuClick = false
        }
    }


} // Fragment 클래스 끝.
