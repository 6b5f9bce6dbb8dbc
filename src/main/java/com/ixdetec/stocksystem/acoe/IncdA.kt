/*
 * Hosts a four-tab screen in which each tab's fragment lives in the shared IncdAPager container.
 * Each fragment is created and added the first time its tab is reached, and after that it is only
 * shown or hidden. onCreate runs init, which registers the activity with Glba, installs the first
 * tab, wires the tab listeners, fills the header texts and builds the drawer menu. Tab clicks and
 * link routing through moveFragment both end in fragmentVisible, which recolors the tabs and shows
 * the chosen fragment while hiding the others. Back presses go to a registered listener if there
 * is one; otherwise two presses within 1500 ms close the screen.
 */
package com.ixdetec.stocksystem.acoe

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.wige.CustomToast
import com.ixdetec.stocksystem.stok.mage.MageA
import com.ixdetec.stocksystem.stok.myas.MyasA
import com.ixdetec.stocksystem.stok.orde.OrdeA
import com.ixdetec.stocksystem.stok.prce.PrceA
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class IncdA : AppCompatActivity() {

    val classTag: String = "IncdA"

    /**
     * Set in fragmentFirstInit during onCreate and again in moveFragment; the tab click listener
     * and fragmentVisible use it directly, so init must run before any tab can be clicked.
     */
    private lateinit var fm: FragmentManager

    interface onBackPressedListener {
        fun onBackPressed()
    }
    /**
     * Once assigned it takes every back press in onBackPressed; nothing shown here unassigns it.
     */
    lateinit var mBackListener: onBackPressedListener

    /**
     * Fragments are created on demand and guarded with isInitialized checks, except fragmentMyasA,
     * which fragmentFirstInit always creates at startup.
     */
    private lateinit var fragmentMyasA : MyasA
    private lateinit var fragmentPrceA : PrceA
    private lateinit var fragmentOrdeA : OrdeA
    private lateinit var fragmentMageA : MageA

    // 탭메뉴 바(tab bar) 클릭이벤트 리스너
    private val clickListener = View.OnClickListener { view: View ->
        val btn = view as LinearLayout
        // Views do not override equals, so each branch matches the clicked view against the
        // same-id layout by identity; the first click on a tab creates its fragment and uses add
        // rather than replace, so fragments already in the container keep their state.
        when (btn) {
            findViewById<LinearLayout>(R.id.IncdATab1Layout) -> {
                if(!::fragmentMyasA.isInitialized) {
                    fragmentMyasA = MyasA()
                    fm.beginTransaction().add(R.id.IncdAPager, fragmentMyasA).commitAllowingStateLoss()
                }

                findViewById<TextView>(R.id.incdATitleView).text = "MY주식"
            }
            findViewById<LinearLayout>(R.id.IncdATab2Layout) -> {
                if(!::fragmentPrceA.isInitialized) {
                    fragmentPrceA = PrceA()
                    fm.beginTransaction().add(R.id.IncdAPager, fragmentPrceA).commitAllowingStateLoss()
                }

                findViewById<TextView>(R.id.incdATitleView).text = "현재가"
            }
            findViewById<LinearLayout>(R.id.IncdATab3Layout) -> {
                if(!::fragmentOrdeA.isInitialized) {
                    fragmentOrdeA = OrdeA()
                    fm.beginTransaction().add(R.id.IncdAPager, fragmentOrdeA).commitAllowingStateLoss()
                }

                findViewById<TextView>(R.id.incdATitleView).text = "주문"
            }

            findViewById<LinearLayout>(R.id.IncdATab4Layout) -> {
                if(!::fragmentMageA.isInitialized) {
                    fragmentMageA = MageA()
                    fm.beginTransaction().add(R.id.IncdAPager, fragmentMageA).commitAllowingStateLoss()
                }

                findViewById<TextView>(R.id.incdATitleView).text = "관리자"
            }
        }
        // The add transaction is committed before this call, so the show/hide transactions queued
        // by fragmentVisible run after the fragment is attached.
        fragmentVisible(btn)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.incd_a)

        Func.log(classTag, "onCreate()")

        // Receives savedInstanceState before init so that check happens ahead of any fragment
        // setup.
        Func.backgroundFinishCheck(this, savedInstanceState)

        //화면 접근 Singleton Class Instance 생성
        init()
    }

    /**
     * 화면 접근 Singleton Class Instance 생성
     */
    private fun init() {
        // Registers this activity instance with Glba before fragments and views are set up.
        Glba.setIncdA(this)

        //Fragment init
        fragmentFirstInit()

        //button ClickListener init
        buttonClickListenerInit()

        //loadingBarLayout init
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))

        //text init
        findViewById<TextView>(R.id.incdAFisrtTextView).text = Sson.textA(this@IncdA)

        //로그아웃 버튼 클릭 리스너
        val logoutButton = findViewById<ImageView>(R.id.menuLogOutButton)
        Func.logoutBtnClickListener(this, logoutButton)

        //text init
        textInit()

        //메뉴 init
        menuInit()
    }

    /**
     * 메뉴 init
     */
    private fun menuInit() {
        // The activity's root DrawerLayout is handed to MenuA, which builds the side menu on it.
        val drawerLayout: DrawerLayout = findViewById(R.id.incd_a_activity)
        val menuA = MenuA(this, drawerLayout)
        menuA.setMenu()
    }

    /**
     * text init
     */
    private fun textInit() {
        // With an empty AmbNm only the user name is shown; otherwise the header reads, for
        // example, "(X) Y" when AmbNm is X and UserNm is Y.
        when (Sson.AmbNm(this)) {
            "" -> findViewById<TextView>(R.id.menuIdTextView).text  = Sson.UserNm(this)
            else -> findViewById<TextView>(R.id.menuIdTextView).text  = "(${Sson.AmbNm(this)}) ${Sson.UserNm(this)}"
        }
        findViewById<TextView>(R.id.infoTextView).text = Sson.textA(this)
        // A TextView only runs a marquee while selected, so this lets a marquee-styled text scroll
        // without focus.
        findViewById<TextView>(R.id.infoTextView).isSelected = true

        // When textA is empty, both the banner row and the first-screen overlay that would show it
        // are hidden.
        if(Sson.textA(this) == ""){
            findViewById<LinearLayout>(R.id.textALinearLayout).visibility = View.GONE
            findViewById<FrameLayout>(R.id.incdAFirstScreenLayout).visibility = View.GONE
        }
    }

    /**
     * link에 따라 관련 프래그먼트로 이동하는 함수
     */
    fun moveFragment(link: String) {
        //link 앞 4글자로 메뉴 분류
        val menuNumb = try {
            // Links shorter than four characters make substring throw, and the catch returns with
            // nothing changed; for example the empty string passed when the intent has no link
            // stops here, while "Orde1" yields "Orde".
            link.substring(0, 4)
        } catch (e: Exception) {
            return
        }

        //분류된 메뉴에 따라 관련 프래그먼트로 이동
        fm = supportFragmentManager
        // The when evaluates to the tab layout to highlight; an unrecognized prefix returns before
        // any recoloring.
        val btn = when (menuNumb) {
            "Myas" -> {
                // Calls into fragmentMyasA without an isInitialized check, relying on
                // fragmentFirstInit having created it.
                fragmentMyasA.doPopUpLink()

                //가장 넓은 layout 타이틀 텍스트 변경
                findViewById<TextView>(R.id.incdATitleView).text = "MY주식"

                findViewById<LinearLayout>(R.id.IncdATab1Layout)
            }
            "Prce" -> {
                // A new PrceA is added if needed; unlike the Myas and Orde branches, no
                // doPopUpLink call is made here.
                if (!::fragmentPrceA.isInitialized) {
                    fragmentPrceA = PrceA()
                    fm.beginTransaction().add(R.id.IncdAPager, fragmentPrceA).commitAllowingStateLoss()
                }

                //가장 넓은 layout 타이틀 텍스트 변경
                findViewById<TextView>(R.id.incdATitleView).text = "현재가"

                findViewById<LinearLayout>(R.id.IncdATab2Layout)
            }
            "Orde" -> {
                // doPopUpLink is called only on an OrdeA that already existed; a freshly created
                // one is just added.
                if (!::fragmentOrdeA.isInitialized) {
                    fragmentOrdeA = OrdeA()
                    fm.beginTransaction().add(R.id.IncdAPager, fragmentOrdeA).commitAllowingStateLoss()
                } else fragmentOrdeA.doPopUpLink()

                //가장 넓은 layout 타이틀 텍스트 변경
                findViewById<TextView>(R.id.incdATitleView).text = "주문"

                findViewById<LinearLayout>(R.id.IncdATab3Layout)
            }
            "Mage" -> {
                // The Mage branch does not check Tab4's visibility or AuthNum1, so a link can open
                // this fragment even when the tab is hidden.
                if (!::fragmentMageA.isInitialized) {
                    fragmentMageA = MageA()
                    fm.beginTransaction().add(R.id.IncdAPager, fragmentMageA).commitAllowingStateLoss()
                }

                //가장 넓은 layout 타이틀 텍스트 변경
                findViewById<TextView>(R.id.incdATitleView).text = "관리자"

                findViewById<LinearLayout>(R.id.IncdATab4Layout)
            }
            else -> return
        }

        // 프래그먼트 상태에 따른 탭 배경색 및 아이콘색 변경
        fragmentVisible(btn)
    }

    /**
     * button ClickListener init
     */
    private fun buttonClickListenerInit() {
        //탭메뉴 바(tab bar) click listener 설정
        findViewById<LinearLayout>(R.id.IncdATab1Layout).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.IncdATab2Layout).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.IncdATab3Layout).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.IncdATab4Layout).setOnClickListener(clickListener)


        // 첫번째 화면 닫기버튼 클릭리스너
        findViewById<ImageView>(R.id.incdACloseButton).setOnClickListener { view: View ->
            findViewById<FrameLayout>(R.id.incdAFirstScreenLayout).visibility = View.GONE
        }
    }

    /**
     * 프래그먼트 상태에 따른 탭 배경색 및 아이콘색 변경
     *
     * @param btn 선택된 탭 LinearLayout
     */
    private fun fragmentVisible(btn: LinearLayout) {
        // The five lists are parallel: index 0 to 3 correspond to tabs 1 to 4, so the text, icon,
        // layout and both drawables at the same index belong together.
        val IncdATabTextList = arrayListOf(findViewById<TextView>(R.id.IncdATab1Button), findViewById<TextView>(R.id.IncdATab2Button), findViewById<TextView>(R.id.IncdATab3Button), findViewById<TextView>(R.id.IncdATab4Button))
        val IncdATabImageViewList = arrayListOf(findViewById<ImageView>(R.id.IncdATab1ImageView), findViewById<ImageView>(R.id.IncdATab2ImageView), findViewById<ImageView>(R.id.IncdATab3ImageView), findViewById<ImageView>(R.id.IncdATab4ImageView))
        val IncdATabLayoutList = arrayListOf(findViewById<LinearLayout>(R.id.IncdATab1Layout), findViewById<LinearLayout>(R.id.IncdATab2Layout), findViewById<LinearLayout>(R.id.IncdATab3Layout), findViewById<LinearLayout>(R.id.IncdATab4Layout))
        val IncdATabImageResourcesSelected = arrayListOf(R.drawable.icon1_blue, R.drawable.icon2_blue, R.drawable.icon3_blue, R.drawable.icon6_blue)
        val IncdATabImageResourcesNotSelected = arrayListOf(R.drawable.icon1_black, R.drawable.icon2_black, R.drawable.icon3_black, R.drawable.icon6_black)

        //탭 배경색 및 아이콘색 변경
        var i = 0
        // The selected tab gets the titleBackground text color and its blue icon, and each other
        // tab gets incdTapNotSelectedColor and its black icon; for example, selecting Tab3 makes
        // index 2 blue and indexes 0, 1 and 3 black.
        while (i < IncdATabLayoutList.size) {
            if (btn == IncdATabLayoutList[i]) {
                IncdATabTextList[i].setTextColor(ContextCompat.getColor(this@IncdA, R.color.titleBackground))

                //아이콘색 변경
                Glide.with(this@IncdA).load(IncdATabImageResourcesSelected[i]).diskCacheStrategy(DiskCacheStrategy.ALL).into(IncdATabImageViewList[i])
            } else {
                IncdATabTextList[i].setTextColor(ContextCompat.getColor(this@IncdA, R.color.incdTapNotSelectedColor))

                //아이콘색 변경
                Glide.with(this@IncdA).load(IncdATabImageResourcesNotSelected[i]).diskCacheStrategy(DiskCacheStrategy.ALL).into(IncdATabImageViewList[i])
            }
            i++
        }

        // 프래그먼트 상태에 따른 프래그먼트 show/hide
        when (btn) {
            // No isInitialized check on fragmentMyasA here because fragmentFirstInit creates it
            // before any tab can be chosen.
            findViewById<LinearLayout>(R.id.IncdATab1Layout) -> {
                fm.beginTransaction().show(fragmentMyasA).commitAllowingStateLoss()
                if (::fragmentPrceA.isInitialized) fm.beginTransaction().hide(fragmentPrceA).commitAllowingStateLoss()
                if (::fragmentOrdeA.isInitialized) fm.beginTransaction().hide(fragmentOrdeA).commitAllowingStateLoss()
                if (::fragmentMageA.isInitialized) fm.beginTransaction().hide(fragmentMageA).commitAllowingStateLoss()
            }
            findViewById<LinearLayout>(R.id.IncdATab2Layout) -> {
                if (::fragmentMyasA.isInitialized) fm.beginTransaction().hide(fragmentMyasA).commitAllowingStateLoss()
                if (::fragmentOrdeA.isInitialized) fm.beginTransaction().hide(fragmentOrdeA).commitAllowingStateLoss()
                if (::fragmentMageA.isInitialized) fm.beginTransaction().hide(fragmentMageA).commitAllowingStateLoss()
                // Each hide and show is its own transaction, committed in this order, so the
                // chosen fragment is shown after the others are hidden.
                if (::fragmentPrceA.isInitialized) fm.beginTransaction().show(fragmentPrceA).commitAllowingStateLoss()
            }
            findViewById<LinearLayout>(R.id.IncdATab3Layout) -> {
                if (::fragmentMyasA.isInitialized) fm.beginTransaction().hide(fragmentMyasA).commitAllowingStateLoss()
                if (::fragmentPrceA.isInitialized) fm.beginTransaction().hide(fragmentPrceA).commitAllowingStateLoss()
                if (::fragmentMageA.isInitialized) fm.beginTransaction().hide(fragmentMageA).commitAllowingStateLoss()
                if (::fragmentOrdeA.isInitialized) fm.beginTransaction().show(fragmentOrdeA).commitAllowingStateLoss()
            }
            findViewById<LinearLayout>(R.id.IncdATab4Layout) -> {
                if (::fragmentMyasA.isInitialized) fm.beginTransaction().hide(fragmentMyasA).commitAllowingStateLoss()
                if (::fragmentPrceA.isInitialized) fm.beginTransaction().hide(fragmentPrceA).commitAllowingStateLoss()
                if (::fragmentOrdeA.isInitialized) fm.beginTransaction().hide(fragmentOrdeA).commitAllowingStateLoss()
                if (::fragmentMageA.isInitialized) fm.beginTransaction().show(fragmentMageA).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Fragment init
     */
    private fun fragmentFirstInit() {
        // The guard keeps an existing instance if this runs on an activity whose fragment is
        // already set.
        if(!::fragmentMyasA.isInitialized) fragmentMyasA = MyasA()

        //Fragment init
        fm = supportFragmentManager
        // replace clears whatever the container holds, such as fragments the framework restored,
        // and leaves only MyasA, which is then marked as the selected tab.
        fm.beginTransaction().replace(R.id.IncdAPager, fragmentMyasA).commitAllowingStateLoss()
        val btn = findViewById<LinearLayout>(R.id.IncdATab1Layout)
        fragmentVisible(btn)

        // Tab4 becomes visible only when AuthNum1 is true; otherwise its visibility stays as the
        // layout defines it.
        if (Sson.AuthNum1(this@IncdA)) {
            findViewById<LinearLayout>(R.id.IncdATab4Layout).visibility = View.VISIBLE
        }

        // 링크(푸시)로 시작된 경우 프래그먼트 뷰가 만들어진 뒤 링크된 탭으로 이동 (IncdB, IncdC 와 같이)
        if (intent.getBooleanExtra(Glba.moveFragment, false)) window.decorView.post { moveFragment(intent.getStringExtra(Glba.linkedMenu) ?: "") }
    }

    /**
     * 특정 화면 이외의 영역 선택시 키보드 내려가게 하는 이벤트
     *
     * @param ev MotionEvent
     * @return 특정 화면 이외의 영역 선택부분
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            // A null event makes the non-null assertion throw, which the catch turns into a false
            // return with the touch not dispatched.
            if (ev!!.action == MotionEvent.ACTION_UP) {
                val v = currentFocus
                if (v is EditText || v is AppCompatAutoCompleteTextView) {
                    // The focused view is looked up again by its id as an EditText so its keyboard
                    // can be hidden before focus is cleared.
                    val editText = findViewById<EditText>(v.id)
                    Func.hideKeyboard(this, editText)
                    v.clearFocus()
                }
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when the try block threw; a normal pass returns the result of the framework
        // dispatch.
        return false
    }

    /**
     * '뒤로' 버튼 작동
     */
    fun setOnBackPressedListener(mBackListener: onBackPressedListener) {
        this.mBackListener = mBackListener
    }

    private var lastTimeBackPressed: Long = 0
    override fun onBackPressed() {
        if (::mBackListener.isInitialized) {
            mBackListener.onBackPressed()
        } else {
            // Example: a press at 10000 ms shows the toast and records the time; a second press at
            // 11200 ms (1200 ms later, under 1500) finishes the activity, while one at 12000 ms
            // (2000 ms later) would show the toast again and restart the window.
            if (System.currentTimeMillis() - lastTimeBackPressed < 1500) {
                finish()
                return
            }

            lastTimeBackPressed = System.currentTimeMillis()
            // The toast only appears on presses that did not finish the activity, telling the user
            // a second press will exit.
            CustomToast.initView(this, "'뒤로' 버튼을 한 번 더 누르면 종료됩니다.", 0)
        }
    }
}
