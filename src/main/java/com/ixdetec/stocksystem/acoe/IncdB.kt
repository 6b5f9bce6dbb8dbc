/*
 * Hosts four tabbed screens (PayA, TireA, AnualA, PmanA) in one container, incdBPager, along with
 * a drawer menu, profile text and a back-press handler. Startup goes through onCreate and init,
 * where fragmentFirstInit puts PayA in the container and then either follows a link from the
 * intent through moveFragment or selects tab 1. Tab taps and links follow one pattern: create the
 * fragment on first use and add it to the container, set the title, then call fragmentVisible,
 * which restyles all four tabs and shows one fragment while hiding the rest. The shared state is
 * the fragment manager fm and the four lateinit fragment fields, whose isInitialized checks record
 * which tabs have been opened.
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
import android.widget.Toast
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
import com.ixdetec.stocksystem.saly.anual.AnualA
import com.ixdetec.stocksystem.saly.pay.PayA
import com.ixdetec.stocksystem.saly.pman.PmanA
import com.ixdetec.stocksystem.saly.tire.TireA
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class IncdB : AppCompatActivity() {
    val classTag = "IncdB"
    private lateinit var fm: FragmentManager
    /**
     * Fragments are created on first visit, except PayA, which is created at startup. Each is
     * added to incdBPager once and afterwards only shown or hidden, so its state survives tab
     * switches.
     */
    private lateinit var fragmentPayA: PayA
    private lateinit var fragmentTireA: TireA
    private lateinit var fragmentAnualA: AnualA
    private lateinit var fragmentPmanA: PmanA
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
     * 0, the first press can never count as the second press of a pair.
     */
    private var lastTimeBackPressed: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.incd_b)
        Func.log(classTag, "onCreate()")

        Func.backgroundFinishCheck(this, savedInstanceState)

        init()
    }

    //------ 활동 시작시 호출 ------//
    private fun init() {
        // Registers this activity with Glba before any fragment is created.
        Glba.setIncdB(this)

        // fragment 초기 설정
        fragmentFirstInit()

        // click listener
        buttonClickListenerInit()

        // 프로그레스 바
        val loadingLayout = findViewById<FrameLayout>(R.id.loadingLayout)
        Glba.setLoadingBarLayout(loadingLayout)

        // textA 표시
        val textAView = findViewById<TextView>(R.id.incdBFisrtTextView)
        // The same textA value also goes to infoTextView in textInit.
        val textA = Sson.textA(this)
        textAView.text = textA

        Func.logoutBtnClickListener(this, findViewById(R.id.menuLogOutButton))

        textInit()

        // 메뉴 설정
        menuInit()
    }

    private fun menuInit() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.incd_a_activity)
        val menuA = MenuA(this, drawerLayout)
        menuA.setMenu()
    }

    // 메뉴에 프로필 텍스트 설정
    private fun textInit() {
        // With AmbNm set to "Branch" and UserNm set to "User", the menu shows "(Branch) User".
        // With an empty AmbNm, it shows only "User".
        if (Sson.AmbNm(this) == "") {
            val menuIdTextView = findViewById<TextView>(R.id.menuIdTextView)
            menuIdTextView.text = "${Sson.UserNm(this)}"
        } else {
            val menuIdTextView = findViewById<TextView>(R.id.menuIdTextView)
            menuIdTextView.text = "(" + Sson.AmbNm(this) + ") " + Sson.UserNm(this)
        }

        val infoTextView = findViewById<TextView>(R.id.infoTextView)
        infoTextView.text = Sson.textA(this)
        // A TextView has to be selected before marquee ellipsizing scrolls, if the layout uses it.
        infoTextView.isSelected = true

        // An empty textA hides both the text strip and the first-screen panel, which the close
        // button can otherwise hide.
        if (Sson.textA(this) == "") {
            findViewById<LinearLayout>(R.id.textALinearLayout).visibility = View.GONE
            findViewById<FrameLayout>(R.id.incdBFirstScreenLayout).visibility = View.GONE
        }
    }

    // 링크에 대응하는 fragment 이동
    fun moveFragment(link: String) {
        // The Glba.menuHashMap key the link starts with chooses the branch; a link that starts with
        // no key throws here and the method returns without changing title, tab or fragment.
        val linkedMenu: String = try {
            // When more than one key is a prefix of the link, the key the map yields first wins,
            // so the map's key order decides the branch.
            Glba.menuHashMap.keys.first { link.startsWith(it) }
        } catch (e: Exception) {
            return
        }

        // moveFragment is public, so fm is set here before the branches below use it, whoever the
        // caller is.
        fm = supportFragmentManager

        // A key that matched but is none of these four strings leaves the title, tabs and
        // fragments unchanged.
        when (linkedMenu) {
            "Pay" -> {
                // No init check here: fragmentPayA is created in fragmentFirstInit before any link
                // can be handled.
                // 프래그먼트 뷰가 만들어진 뒤 링크된 페이지로 이동
                window.decorView.post { fragmentPayA.doPopUpLink() }
                val titleView = findViewById<TextView>(R.id.incdBTitleView)
                titleView.text = "급여"
                fragmentVisible(findViewById(R.id.incdBTab1Layout))
            }
            "Tire" -> {
                // add, not replace, keeps the fragments already in incdBPager. They stay attached
                // and fragmentVisible hides every one except the target.
                if (!this::fragmentTireA.isInitialized) {
                    fragmentTireA = TireA()
                    fm.beginTransaction().add(R.id.incdBPager, fragmentTireA).commitAllowingStateLoss()
                }
                window.decorView.post { fragmentTireA.doPopUpLink() }
                val titleView = findViewById<TextView>(R.id.incdBTitleView)
                titleView.text = "퇴직금"
                fragmentVisible(findViewById(R.id.incdBTab2Layout))
            }
            "Anual" -> {
                if (!this::fragmentAnualA.isInitialized) {
                    fragmentAnualA = AnualA()
                    fm.beginTransaction().add(R.id.incdBPager, fragmentAnualA).commitAllowingStateLoss()
                }
                window.decorView.post { fragmentAnualA.doPopUpLink() }
                val titleView = findViewById<TextView>(R.id.incdBTitleView)
                titleView.text = "연봉"
                fragmentVisible(findViewById(R.id.incdBTab3Layout))
            }
            "Pman" -> {
                if (!this::fragmentPmanA.isInitialized) {
                    fragmentPmanA = PmanA()
                    fm.beginTransaction().add(R.id.incdBPager, fragmentPmanA).commitAllowingStateLoss()
                }
                window.decorView.post { fragmentPmanA.doPopUpLink() }
                val titleView = findViewById<TextView>(R.id.incdBTitleView)
                titleView.text = "관리자"
                fragmentVisible(findViewById(R.id.incdBTab4Layout))
            }
        }
    }

    // tap 버튼 설정
    private fun buttonClickListenerInit() {
        findViewById<LinearLayout>(R.id.incdBTab1Layout).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.incdBTab2Layout).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.incdBTab3Layout).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.incdBTab4Layout).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.incdBCloseButton).setOnClickListener {
            findViewById<FrameLayout>(R.id.incdBFirstScreenLayout).visibility = View.GONE
        }
    }

    /**
     * As a property initializer, this runs when the activity is constructed, before onCreate, so
     * the listener already exists when buttonClickListenerInit attaches it. fm is also set by
     * then, because fragmentFirstInit runs before the listeners are attached.
     */
    private val clickListener = View.OnClickListener view@{
        val btn = it as LinearLayout

        // Each branch compares the tapped view with a fresh lookup of a tab layout. Its title
        // matches the one moveFragment uses for the same tab.
        if (btn == findViewById(R.id.incdBTab1Layout)) {
            if (!this::fragmentPayA.isInitialized) {
                fragmentPayA = PayA()
                fm.beginTransaction().add(R.id.incdBPager, fragmentPayA).commitAllowingStateLoss()
            }

            val titleView = findViewById<TextView>(R.id.incdBTitleView)
            titleView.text = "급여"
        } else if (btn == findViewById(R.id.incdBTab2Layout)) {
            if (!this::fragmentTireA.isInitialized) {
                fragmentTireA = TireA()
                fm.beginTransaction().add(R.id.incdBPager, fragmentTireA).commitAllowingStateLoss()
            }

            val titleView = findViewById<TextView>(R.id.incdBTitleView)
            titleView.text = "퇴직금"
        } else if (btn == findViewById(R.id.incdBTab3Layout)) {
            if (!this::fragmentAnualA.isInitialized) {
                fragmentAnualA = AnualA()
                fm.beginTransaction().add(R.id.incdBPager, fragmentAnualA).commitAllowingStateLoss()
            }

            val titleView = findViewById<TextView>(R.id.incdBTitleView)
            titleView.text = "연봉"
        } else if (btn == findViewById(R.id.incdBTab4Layout)) {
            if (!this::fragmentPmanA.isInitialized) {
                fragmentPmanA = PmanA()
                fm.beginTransaction().add(R.id.incdBPager, fragmentPmanA).commitAllowingStateLoss()
            }

            val titleView = findViewById<TextView>(R.id.incdBTitleView)
            titleView.text = "관리자"
        }

        // The title is set above. fragmentVisible handles tab colors, icons and which fragment is
        // shown.
        fragmentVisible(btn)
    }

    // fragment 설정
    private fun fragmentVisible(btn: LinearLayout) {
        // The five lists are parallel: index i belongs to tab i+1 in every list. Adding a tab
        // means extending all of them and the show/hide branches below.
        val tabButtons = arrayListOf(
            findViewById<TextView>(R.id.incdBTab1Button),
            findViewById(R.id.incdBTab2Button),
            findViewById(R.id.incdBTab3Button),
            findViewById(R.id.incdBTab4Button)
        )

        val tabImageViews = arrayListOf<ImageView>(
            findViewById(R.id.incdBTab1ImageView),
            findViewById(R.id.incdBTab2ImageView),
            findViewById(R.id.incdBTab3ImageView),
            findViewById(R.id.incdBTab4ImageView)
        )

        val tabButtonLayouts = arrayListOf<LinearLayout>(
            findViewById(R.id.incdBTab1Layout),
            findViewById(R.id.incdBTab2Layout),
            findViewById(R.id.incdBTab3Layout),
            findViewById(R.id.incdBTab4Layout)
        )

        val tabNotPressedImages = listOf<Int>(
            R.drawable.icon7_blue, R.drawable.icon8_blue,
            R.drawable.icon9_blue, R.drawable.icon6_blue
        )

        val tabPressedImages = listOf<Int>(
            R.drawable.icon7_black, R.drawable.icon8_black,
            R.drawable.icon9_black, R.drawable.icon6_black
        )

        // For example, if btn is tab 3, then i = 2 gets the titleBackground color and icon9_blue.
        // Tabs 1, 2 and 4 get incdTapNotSelectedColor and icon7_black, icon8_black and
        // icon6_black. The selected tab takes its icon from tabNotPressedImages.
        for (i in (0..tabButtonLayouts.lastIndex)) {
            if (btn == tabButtonLayouts[i]) {
                tabButtons[i].setTextColor(ContextCompat.getColor(this, R.color.titleBackground))
                Glide.with(this).load(tabNotPressedImages[i]).diskCacheStrategy(DiskCacheStrategy.ALL).into(tabImageViews[i])
            } else {
                tabButtons[i].setTextColor(ContextCompat.getColor(this, R.color.incdTapNotSelectedColor))
                Glide.with(this).load(tabPressedImages[i]).diskCacheStrategy(DiskCacheStrategy.ALL).into(tabImageViews[i])
            }
        }

        // Each show or hide is its own transaction. Fragments whose tab was never opened are
        // skipped through the isInitialized checks.
        if (btn == findViewById<LinearLayout>(R.id.incdBTab1Layout)) {
            fm.beginTransaction().show(fragmentPayA).commitAllowingStateLoss()

            if (this::fragmentTireA.isInitialized) {
                fm.beginTransaction().hide(fragmentTireA).commitAllowingStateLoss()
            }

            if (this::fragmentAnualA.isInitialized) {
                fm.beginTransaction().hide(fragmentAnualA).commitAllowingStateLoss()
            }

            if (this::fragmentPmanA.isInitialized) {
                fm.beginTransaction().hide(fragmentPmanA).commitAllowingStateLoss()
            }
        } else if (btn == findViewById<LinearLayout>(R.id.incdBTab2Layout)) {
            if (this::fragmentPayA.isInitialized) {
                fm.beginTransaction().hide(fragmentPayA).commitAllowingStateLoss()
            }

            if (this::fragmentAnualA.isInitialized) {
                fm.beginTransaction().hide(fragmentAnualA).commitAllowingStateLoss()
            }

            if (this::fragmentPmanA.isInitialized) {
                fm.beginTransaction().hide(fragmentPmanA).commitAllowingStateLoss()
            }

            if (this::fragmentTireA.isInitialized) {
                fm.beginTransaction().show(fragmentTireA).commitAllowingStateLoss()
            }
        } else if (btn == findViewById<LinearLayout>(R.id.incdBTab3Layout)) {
            if (this::fragmentPayA.isInitialized) {
                fm.beginTransaction().hide(fragmentPayA).commitAllowingStateLoss()
            }

            if (this::fragmentTireA.isInitialized) {
                fm.beginTransaction().hide(fragmentTireA).commitAllowingStateLoss()
            }

            if (this::fragmentPmanA.isInitialized) {
                fm.beginTransaction().hide(fragmentPmanA).commitAllowingStateLoss()
            }

            if (this::fragmentAnualA.isInitialized) {
                fm.beginTransaction().show(fragmentAnualA).commitAllowingStateLoss()
            }
        } else if (btn == findViewById<LinearLayout>(R.id.incdBTab4Layout)) {
            if (this::fragmentPayA.isInitialized) {
                fm.beginTransaction().hide(fragmentPayA).commitAllowingStateLoss()
            }

            if (this::fragmentTireA.isInitialized) {
                fm.beginTransaction().hide(fragmentTireA).commitAllowingStateLoss()
            }

            if (this::fragmentAnualA.isInitialized) {
                fm.beginTransaction().hide(fragmentAnualA).commitAllowingStateLoss()
            }

            if (this::fragmentPmanA.isInitialized) {
                fm.beginTransaction().show(fragmentPmanA).commitAllowingStateLoss()
            }
        }
    }

    // 활동 시작 후 최초 1회 초기 fragment 생성과정
    private fun fragmentFirstInit() {
        if (!this::fragmentPayA.isInitialized) {
            fragmentPayA = PayA()
        }

        fm = this.supportFragmentManager
        // replace clears anything already in incdBPager before PayA goes in. Later tabs are
        // stacked on top with add.
        fm.beginTransaction().replace(R.id.incdBPager, fragmentPayA).commitAllowingStateLoss()

        if (Sson.AuthNum2(this)) {
            // Tab 4 becomes visible only when AuthNum2 returns true. Otherwise it keeps the
            // visibility the layout gives it.
            findViewById<LinearLayout>(R.id.incdBTab4Layout).visibility = View.VISIBLE
        }

        val moveFragment = intent.getBooleanExtra("moveFragment", false)
        // When the link matches no menu key, moveFragment returns early and fragmentVisible is not
        // called on this start. PayA is still in the container, and the tabs keep their layout
        // styling.
        if (moveFragment) {
            val linkedMenu = intent.getStringExtra("linkedMenu") ?: ""
            moveFragment(linkedMenu)
        } else {
            fragmentVisible(findViewById(R.id.incdBTab1Layout))
        }
    }

    // 키보드 설정
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            // A null event makes the !! throw. The catch below handles it, and the method returns
            // false.
            if (ev!!.action == MotionEvent.ACTION_UP) {
                val focusView = this.currentFocus
                // On every touch release while a text field has focus, the keyboard is hidden and
                // focus is cleared before the event reaches the views, even when the touch lands
                // on that field.
                if (focusView is EditText || focusView is AppCompatAutoCompleteTextView) {
                    val inputText = findViewById<EditText>(focusView.id)
                    Func.hideKeyboard(this, inputText)
                    focusView.clearFocus()
                }
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This is reached only after an exception, and returning false reports the event as not
        // consumed.
        return false
    }

    /**
     * A lateinit property cannot go back to uninitialized. After the first registration, every
     * back press goes to the listener and the double-press exit below no longer runs.
     */
    lateinit var mBackListener: IncdB.onBackPressedListener

    // 생성된 콜백함수를 등록하는 메소드
    // 프래그먼트 등에서의 뒤로가기 버튼 콜백함수 실행을 위해 지정
    fun setOnBackPressedListener(listener: onBackPressedListener) {
        mBackListener = listener
    }

    // 뒤로가기 버튼 사용시 콜백함수를 실행.
    override fun onBackPressed() {
        if (this::mBackListener.isInitialized) {
            mBackListener.onBackPressed()
        } else {
            // For example, a first press at 10000 ms stores the time and shows the toast. A second
            // press at 11200 ms is 1200 ms later, which is under 1500, so the activity finishes. A
            // second press at 12000 ms is 2000 ms later, so it stores the new time and shows the
            // toast again.
            if (System.currentTimeMillis() - lastTimeBackPressed < 1500) {
                finish()
                return
            }

            lastTimeBackPressed = System.currentTimeMillis()
            CustomToast.initView(this, "'뒤로' 버튼을 한 번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT)
        }
    }

    // 콜백이 정의된 인터페이스
    interface onBackPressedListener {
        /**
         * Called by the activity's onBackPressed in place of the double-press exit once an
         * implementation is registered through setOnBackPressedListener.
         */
        fun onBackPressed()
    }
}
