/*
 * Hosts three tab screens, TrdeA, ProcA and DmanA, in the incdCPager container. Each one is
 * created the first time its tab is chosen, then only shown or hidden, so the ones already added
 * stay in the container. Tab clicks and moveFragment follow the same path: add the fragment if it
 * is null, set the title, then call fragmentVisible to recolor the tabs and switch which fragment
 * is visible. fragmentFirstInit must run before any tab logic because it assigns fragmentManager.
 * Back presses go to a registered listener or need a second press within 1500 ms, and each touch
 * release hides the soft keyboard.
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
import androidx.fragment.app.FragmentManager

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.wige.CustomToast
import com.ixdetec.stocksystem.dure.dman.DmanA
import com.ixdetec.stocksystem.dure.proc.ProcA
import com.ixdetec.stocksystem.dure.trde.TrdeA
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class IncdC : AppCompatActivity() {
    val classTag = "IncdC"

    /**
     * Each stays null until its tab is first opened; fragmentTrdeA is set during
     * fragmentFirstInit, so tab-1 code can rely on it.
     */
    private var fragmentTrdeA: TrdeA? = null
    private var fragmentProcA: ProcA? = null
    private var fragmentDmanA: DmanA? = null
    /**
     * Assigned in fragmentFirstInit; a tab click or moveFragment call before that would throw an
     * uninitialized-property exception.
     */
    private lateinit var fragmentManager: FragmentManager

    /**
     * The clicked view is matched by identity against the three tab layouts, so the listener only
     * works for views registered in buttonClickListenerInit.
     */
    private val clickListener = View.OnClickListener { v ->
        when(v) {
            findViewById<LinearLayout>(R.id.incdCTab1Layout) -> { if (fragmentTrdeA == null) {
                fragmentTrdeA = TrdeA()
                fragmentManager.beginTransaction().add(R.id.incdCPager, fragmentTrdeA!!).commitAllowingStateLoss()
            }
                findViewById<TextView>(R.id.incdCTitleView).text = "거래현황" }
            findViewById<LinearLayout>(R.id.incdCTab2Layout) -> { if (fragmentProcA == null) {
                fragmentProcA = ProcA()
                fragmentManager.beginTransaction().add(R.id.incdCPager, fragmentProcA!!).commitAllowingStateLoss()
            }
                findViewById<TextView>(R.id.incdCTitleView).text = "진행상황" }
            findViewById<LinearLayout>(R.id.incdCTab3Layout) -> { if (fragmentDmanA == null) {
                fragmentDmanA = DmanA()
                fragmentManager.beginTransaction().add(R.id.incdCPager, fragmentDmanA!!).commitAllowingStateLoss()
            }
                findViewById<TextView>(R.id.incdCTitleView).text = "관리자" }
        }

        // The cast relies on the listener being attached only to the LinearLayout tabs.
        fragmentVisible(v as LinearLayout)
    }

    /**
     * Starts at 0, so the first press always gives a large difference and shows the toast instead
     * of finishing.
     */
    private var lastTimeBackPressed : Long = 0
    /**
     * Once set it cannot be cleared, so from then on the double-press exit below never runs.
     */
    lateinit var mBackListener : onBackPressedListener
    interface onBackPressedListener {
        /**
         * doing something in this event
         */
        fun onBackPressed()
    }
    fun setOnBackPressedListener(mBackListener: onBackPressedListener) {
        this.mBackListener = mBackListener
    }

    /**
     * Example: a press at 10000 ms stores 10000; a press at 11200 gives 1200 < 1500 and finishes,
     * while one at 11600 gives 1600 and restarts the window.
     */
    override fun onBackPressed() {
        if (this::mBackListener.isInitialized) {
            mBackListener.onBackPressed()
        }
        else {
            val curTime = System.currentTimeMillis()
            if (curTime - lastTimeBackPressed < 1500) {
                finish()
            } else {
                lastTimeBackPressed = System.currentTimeMillis()
                CustomToast.initView(this, "'뒤로' 버튼을 한 번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT)
            }
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.incd_c)

        Func.log(classTag, "onCreate()")

        // Runs before init, so any check it makes happens before the fragments are created.
        Func.backgroundFinishCheck(this, savedInstanceState)

        init()
    }

    private fun init() {
        // The activity is registered in Glba before the fragments are added; the remaining steps
        // follow the fragment setup.
        Glba.setIncdC(this)
        fragmentFirstInit()
        buttonClickListenerInit()
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        textInit()
        menuInit()
        initProcList()
    }

    private fun initProcList() {
        // Stores three fixed status labels in Glba.
        Glba.setProcList(
            arrayListOf("신청", "완료", "취소")
        )
    }

    private fun menuInit() {
        MenuA(this, findViewById(R.id.incd_a_activity)).setMenu()
    }

    private fun textInit() {
        // With an empty AmbNm only the user name is shown; otherwise the text takes the form
        // "(AmbNm) UserNm".
        if (Sson.AmbNm(this) == "") findViewById<TextView>(R.id.menuIdTextView).text = Sson.UserNm(this)
        else findViewById<TextView>(R.id.menuIdTextView).text = "(" + Sson.AmbNm(this) + ")" + " " + Sson.UserNm(this)
        findViewById<TextView>(R.id.infoTextView).text = Sson.textA(this)
        findViewById<TextView>(R.id.infoTextView).isSelected = true
        // An empty textA hides both the info strip and the first-screen overlay, which the close
        // button at 190 would otherwise dismiss.
        if (Sson.textA(this) == "") {
            findViewById<LinearLayout>(R.id.textALinearLayout).visibility = View.GONE
            findViewById<FrameLayout>(R.id.incdCFirstScreenLayout).visibility = View.GONE
        }
    }

    /**
     * The first four characters choose the tab. "Trde", "Proc" and "Dman" open tabs 1–3. Any other
     * prefix of four or more characters opens tab 1 and also calls doPopUpLink. For example,
     * "Proc12" opens the second tab and "Abcd" opens the first tab with the popup.
     */
    fun moveFragment(link: String) {
        var menu = ""
        try {
            menu = link.substring(0, 4)
        } catch (e: Exception) {
            return
        }
        when (menu) {
            "Trde" -> {
                if (fragmentTrdeA == null) {
                    fragmentTrdeA = TrdeA()
                    fragmentManager.beginTransaction()
                        .add(R.id.incdCPager, fragmentTrdeA!!).commitAllowingStateLoss()
                }
                findViewById<TextView>(R.id.incdCTitleView).text = "거래현황"
                fragmentVisible(findViewById(R.id.incdCTab1Layout))
                return
            }
            "Proc" -> {
                if (fragmentProcA == null) {
                    fragmentProcA = ProcA()
                    fragmentManager.beginTransaction()
                        .add(R.id.incdCPager, fragmentProcA!!).commitAllowingStateLoss()
                }
                findViewById<TextView>(R.id.incdCTitleView).text = "진행상황"
                fragmentVisible(findViewById(R.id.incdCTab2Layout))

                return
            }
            "Dman" -> {
                if (fragmentDmanA == null) {
                    fragmentDmanA = DmanA()
                    fragmentManager.beginTransaction()
                        .add(R.id.incdCPager, fragmentDmanA!!).commitAllowingStateLoss()
                }
                findViewById<TextView>(R.id.incdCTitleView).text = "관리자"
                fragmentVisible(findViewById(R.id.incdCTab3Layout))
                return
            }
            else -> {
                if (fragmentTrdeA == null) {
                    fragmentTrdeA = TrdeA()
                    fragmentManager.beginTransaction()
                        .add(R.id.incdCPager, fragmentTrdeA!!).commitAllowingStateLoss()
                }
                // This is called on every fallback link, whether the fragment was just added or
                // already existed.
                fragmentTrdeA!!.doPopUpLink()
                findViewById<TextView>(R.id.incdCTitleView).text = "거래현황"
                fragmentVisible(findViewById(R.id.incdCTab1Layout))
            }
        }
    }

    private fun buttonClickListenerInit() {
        Func.logoutBtnClickListener(this, findViewById<ImageView>(R.id.menuLogOutButton))

        findViewById<LinearLayout>(R.id.incdCTab1Layout).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.incdCTab2Layout).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.incdCTab3Layout).setOnClickListener(clickListener)

        findViewById<ImageView>(R.id.incdCCloseButton).setOnClickListener {
            findViewById<FrameLayout>(R.id.incdCFirstScreenLayout).visibility = View.GONE
        }
    }

    /**
     * The five lists are parallel and indexed by tab position. The chosen tab gets the title color
     * and its blue icon, and the others get the not-selected color and black icons. Show and hide
     * are then committed as separate transactions.
     */
    private fun fragmentVisible(but: LinearLayout) {
        val buttonList : ArrayList<TextView> = arrayListOf(findViewById(R.id.incdCTab1Button), findViewById(R.id.incdCTab2Button)
            , findViewById(R.id.incdCTab3Button))
        val imageViewList : ArrayList<ImageView> = arrayListOf(findViewById(R.id.incdCTab1ImageView), findViewById(R.id.incdCTab2ImageView)
            , findViewById(R.id.incdCTab3ImageView))
        val layoutList : ArrayList<LinearLayout> = arrayListOf(findViewById(R.id.incdCTab1Layout), findViewById(R.id.incdCTab2Layout),
            findViewById(R.id.incdCTab3Layout))
        val imageResourceListBlue : ArrayList<Int> = arrayListOf(R.drawable.icon7_blue, R.drawable.icon8_blue, R.drawable.icon6_blue)
        val imageResourceListBlack : ArrayList<Int> = arrayListOf(R.drawable.icon7_black, R.drawable.icon8_black, R.drawable.icon6_black)

        for (i in layoutList.indices) {
            // Layouts are compared by reference, so only one of the three views found here can
            // match.
            if (but == layoutList[i]) {
                buttonList[i].setTextColor(
                    ContextCompat.getColor(this, R.color.titleBackground))
                Glide.with(this).load(imageResourceListBlue[i]).diskCacheStrategy(
                    DiskCacheStrategy.ALL).into(imageViewList[i])
            }
            else {
                buttonList[i].setTextColor(ContextCompat.getColor(this, R.color.incdTapNotSelectedColor))
                Glide.with(this).load(imageResourceListBlack[i]).diskCacheStrategy(
                    DiskCacheStrategy.ALL).into(imageViewList[i])
            }
        }

        if (but == findViewById<LinearLayout>(R.id.incdCTab1Layout)) {
            // Not null-checked like the other branches; this is only reached after
            // fragmentFirstInit has created fragmentTrdeA.
            fragmentManager.beginTransaction().show(fragmentTrdeA!!).commitAllowingStateLoss()
            if (fragmentProcA != null) fragmentManager.beginTransaction().hide(fragmentProcA!!).commitAllowingStateLoss()
            if (fragmentDmanA != null) fragmentManager.beginTransaction().hide(fragmentDmanA!!).commitAllowingStateLoss()
        }
        if (but == findViewById<LinearLayout>(R.id.incdCTab2Layout)) {
            if (fragmentTrdeA != null) fragmentManager.beginTransaction().hide(fragmentTrdeA!!).commitAllowingStateLoss()
            if (fragmentDmanA != null) fragmentManager.beginTransaction().hide(fragmentDmanA!!).commitAllowingStateLoss()
            if (fragmentProcA != null) fragmentManager.beginTransaction().show(fragmentProcA!!).commitAllowingStateLoss()
        }
        if (but == findViewById<LinearLayout>(R.id.incdCTab3Layout)) {
            if (fragmentTrdeA != null) fragmentManager.beginTransaction().hide(fragmentTrdeA!!).commitAllowingStateLoss()
            if (fragmentProcA != null) fragmentManager.beginTransaction().hide(fragmentProcA!!).commitAllowingStateLoss()
            if (fragmentDmanA != null) fragmentManager.beginTransaction().show(fragmentDmanA!!).commitAllowingStateLoss()
        }
    }

    private fun fragmentFirstInit() {
        // Tab 3 is only switched to visible when AuthNum3 is true; otherwise it keeps the
        // visibility set by the layout.
        if (Sson.AuthNum3(this)) findViewById<LinearLayout>(R.id.incdCTab3Layout).visibility = View.VISIBLE
        if (fragmentTrdeA == null) fragmentTrdeA = TrdeA()

        fragmentManager = supportFragmentManager
        // replace clears anything already in the container and puts in TrdeA; the other fragments
        // are added on top of it later.
        fragmentManager.beginTransaction().replace(
            R.id.incdCPager, fragmentTrdeA!!
        ).commitAllowingStateLoss()

        // When launched with moveFragment=true, linkedMenu picks the first tab; a missing extra
        // becomes "", which moveFragment ignores.
        if (intent.getBooleanExtra("moveFragment", false))  {
            moveFragment(intent.getStringExtra("linkedMenu") ?: "")
        }
        else fragmentVisible(findViewById<LinearLayout>(R.id.incdCTab1Layout))
    }

    /**
     * On each finger release, if an EditText or AppCompatAutoCompleteTextView has focus, the
     * keyboard is hidden and focus cleared before normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        try {
            if (event!!.action == MotionEvent.ACTION_UP) {
                val v = currentFocus
                if (v is EditText || v is AppCompatAutoCompleteTextView) {
                    // The focused view is looked up again by its id and typed as EditText for
                    // Func.hideKeyboard.
                    val editText: EditText = findViewById(v!!.id)
                    Func.hideKeyboard(this, editText)
                    v.clearFocus()
                }
            }
            return super.dispatchTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
