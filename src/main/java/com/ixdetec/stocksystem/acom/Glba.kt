/*
 * Holds process-wide shared state and fixed keys for the app. The Application subclass's companion
 * object stores mutable flags, popup strings, lateinit references and the current loading overlay,
 * next to string screen keys, numeric request codes and dialog tags that other screens compare
 * against. menuHashMap sorts each top-level screen key into one of three menu numbers. The values
 * last for the life of the process and are lost when the process is recreated. Each lateinit field
 * must be set through its setter before it is read, and onCreate registers the push notification
 * channel once when the process starts.
 */
package com.ixdetec.stocksystem.acom

import android.app.Application
import android.widget.FrameLayout
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.IncdA
import com.ixdetec.stocksystem.acoe.IncdB
import com.ixdetec.stocksystem.acoe.IncdC
import com.skydoves.powerspinner.PowerSpinnerView

/**
 * 공통으로 사용되는 변수들 저장
 *
 * loadingStart           로딩 진행중 사용
 * loadingFinish          로딩 끝남
 *
 */

class Glba: Application() {
    /**
     * Companion members act as statics, so every screen reads and writes the same fields, and a
     * value one screen sets stays visible to the next until something overwrites it.
     */
    companion object {
        // 다이얼로그 표현 할 때 구분값
        const val CommonYesDialog = "CommonYesDialog"
        const val CommonYesHeaderDialog = "CommonYesHeaderDialog"
        const val CommonYesNoDialog = "CommonYesNoDialog"
        const val CommonInputDialog = "CommonInputDialog"
        /**
         * The JvmName renames the generated getter and setter, which would otherwise clash on the
         * JVM with the explicit getDoPopUpMenuClick and setDoPopUpMenuClick below; both paths use
         * one backing field, and popUpLink, popUpCeCom, menuHashMap and loadingBarLayout follow
         * the same pattern.
         */
        @get:JvmName("doPopUpMenuClick") @set:JvmName("doPopUpMenuClick") var doPopUpMenuClick = false  // 팝업메뉴 클릭 여부를 기본값: false
        fun getDoPopUpMenuClick(): Boolean { return doPopUpMenuClick }
        fun setDoPopUpMenuClick(set: Boolean) { doPopUpMenuClick = set }

        /**
         * Private and starting false, so it can only be reached through the two functions below.
         */
        private var mNextPush: Boolean = false
        fun getMNextPush(): Boolean { return mNextPush }
        fun setMNextPush(set: Boolean) { mNextPush = set }

        // 팝업 할 때 값을 저장하거나 결정하는 등의 값을 가질 때 사용
        @get:JvmName("popUpLink") @set:JvmName("popUpLink") var popUpLink: String = ""
        fun getPopUpLink(): String { return popUpLink }
        fun setPopUpLink(set: String) { popUpLink = set }

        // 팝업 할 때 값을 저장하거나 결정하는 등의 값을 가질 때 사용
        @get:JvmName("popUpCeCom") @set:JvmName("popUpCeCom") var popUpCeCom = ""
        fun getPopUpCeCom(): String { return popUpCeCom }
        fun setPopUpCeCom(set: String) { popUpCeCom = set }

        /**
         * Reading incdA, incdB or incdC before its setter has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var incdA : IncdA
        lateinit var incdB : IncdB
        lateinit var incdC : IncdC
        /**
         * Renamed to put on the JVM because the lateinit setter already takes the name
         * setIncdA(IncdA); Kotlin callers still write setIncdA.
         */
        @JvmName("putIncdA") fun setIncdA(set: IncdA) { incdA = set }
        @JvmName("putIncdB") fun setIncdB(set: IncdB) { incdB = set }
        @JvmName("putIncdC") fun setIncdC(set: IncdC) { incdC = set }
        // 메뉴별 구분값 (3가지 : Stock, Pay, Dure)
        const val StockMenu = 1
        const val PayMenu = 2
        const val DureMenu = 3
        /**
         * Maps each top-level screen key to its menu number. For example, menuHashMap[Pay] gives 2
         * (PayMenu), and a sub-screen key such as PayA gives null. The keys are declared further
         * down, which works because they are compile-time constants. The map is a mutable HashMap,
         * so any caller can change its entries for every other caller.
         */
        @get:JvmName("menuHashMap") val menuHashMap: HashMap<String, Int> = hashMapOf(
            Myas to StockMenu,
            Prce to StockMenu,
            Orde to StockMenu,
            Mage to StockMenu,
            Pay to PayMenu,
            Anual to PayMenu,
            Tire to PayMenu,
            Pman to PayMenu,
            Trde to DureMenu,
            Proc to DureMenu,
            Dman to DureMenu
        )
        fun getMenuHashMap(): HashMap<String, Int> { return menuHashMap }
        // 변수모음
        lateinit var keyListA:Set<String>
        /**
         * Like the references above, keyListA and keyListB throw if they are read before they are
         * assigned.
         */
        lateinit var keyListB:Set<String>
        // 팝업창 종류 구분자
        const val Developed = 0
        const val pdf = 1 //피디에프 나타내는 구분자로
        const val pdfOnePage = 2
        // 메뉴별 구분값
        const val Open = 1
        /**
         * Open and Post share the value 1, so a comparison against either one cannot tell the two
         * apart; Header is 2.
         */
        const val Post = 1
        const val Header = 2
        // requestCode popUp 할 때 각각 다른 동작을 하도록 사용됨
        const val pickFromExel = 1009

        /**
         * Request codes send each result back to the right handler, so they must stay distinct.
         * The values here are 1001 to 1034, with 1009 used by pickFromExel, 10161 to 10164 by the
         * DmanD series and 5214 by requestCode_SrvyP1_V01.
         */
        const val requestCode_mageB2ButtonA = 1001
        const val requestCode_mageB2ButtonB = 1002
        const val requestCode_Proc3 = 1003
        const val requestCode_Proc4 = 1004
        const val requestCode_OrdeD2Button = 1005
        const val requestCode_mageC2ButtonA = 1006
        const val requestCode_mageC2ButtonB = 1007
        const val requestCode_PopUp = 1008
        const val requestCode_payA2LogOut = 1010
        const val requestCode_SrvyP1_V01 = 5214
        const val requestCode_lognAP1 = 1011
        const val requestCode_TrdeD3 = 1012 // TrdeD3
        const val requestCode_TrdeC3 = 1013 // TrdeC3
        const val requestCode_TrdeC4b = 1014 // TrdeC4b
        const val requestCode_TrdeD4b = 1015 // TrdeD4b
        const val requestCode_DmanDP1 = 1016 // DmanDP1
        const val requestCode_DmanDP1_2 = 10161 // DmanDP1_2
        const val requestCode_DmanD2 = 10162 // DmanD2
        const val requestCode_DmanD3 = 10163 // DmanD3
        const val requestCode_DmanD4 = 10164 // DmanD4
        const val requestCode_DmanB3ButtonA = 1017
        const val requestCode_DmanC3ButtonA = 1018
        const val requestCode_DmanB4ButtonA = 1019
        const val requestCode_DmanC4ButtonA = 1020
        const val requestCode_DmanE = 1021 // DmanE
        const val requestCode_dmanC2cButtonA = 1022
        const val requestCode_trdeD4c1 = 1023
        const val requestCode_trdeD4d3 = 1024
        const val requestCode_trdeD4e1 = 1025
        const val requestCode_DmanC4 = 1026 // DmanC4
        const val requestCode_DmanB4 = 1027 // DmanB4
        const val requestCode_DmanE2 = 1028 // DmanE2
        const val requestCode_ProcA = 1029 // ProcA
        const val requestCode_DmanB5 = 1030
        const val requestCode_DmanB5_2 = 1031
        const val requestCode_DmanB5_3 = 1032
        const val requestCode_dmanC2dButtonA = 1033
        const val requestCode_MageD = 1034 // MageD

        /**
         * Sub-screen keys such as these TrdeC and TrdeD values are not in menuHashMap, so looking
         * them up there gives null.
         */
        const val TrdeC4a = "TrdeC4a"
        const val TrdeC4b = "TrdeC4b"

        const val TrdeC5 = "TrdeC5"

        /**
         * Nullable and replaceable, so loadingStart and loadingFinish act only on whichever layout
         * was set last.
         */
        @get:JvmName("loadingBarLayout") @set:JvmName("loadingBarLayout") var loadingBarLayout: FrameLayout?= null
        fun getLoadingBarLayout(): FrameLayout? { return loadingBarLayout }
        fun setLoadingBarLayout(set: FrameLayout?) { loadingBarLayout = set }

        /**
         * Starts null, and is read and replaced only through the accessors below.
         */
        private var powerSpinnerView: PowerSpinnerView?= null
        fun getPowerSpinnerView(): PowerSpinnerView? { return powerSpinnerView }
        fun setPowerSpinnerView(set: PowerSpinnerView?) { powerSpinnerView = set }

        /**
         * Does nothing while no layout is set, because of the safe call; like any View change, it
         * must run on the main thread.
         */
        fun loadingStart() {
            loadingBarLayout?.visibility = android.view.View.VISIBLE
        }

        /**
         * GONE, unlike INVISIBLE, also gives up the overlay's space in its parent layout.
         */
        fun loadingFinish() {
            loadingBarLayout?.visibility = android.view.View.GONE
        }

        // StockSys
        const val Myas = "Myas"
        const val MyasA = "MyasA"
        const val MyasB = "MyasB"
        const val MyasC = "MyasC"
        const val MyasD = "MyasD"
        const val Mage = "Mage"
        const val MageA = "MageA"
        const val MageB = "MageB"
        const val MageB2 = "MageB2"
        const val MageC = "MageC"
        const val MageC2 = "MageC2"
        const val MageC3 = "MageC3"
        const val MageD = "MageD"
        const val MageE = "MageE"
        const val MageF = "MageF"
        const val MageG = "MageG"
        const val Prce = "Prce"
        const val PrceA = "PrceA"
        const val PrceB = "PrceB"
        const val PrceC = "PrceC"
        const val Orde = "Orde"
        const val OrdeA = "OrdeA"
        const val OrdeB = "OrdeB"
        const val OrdeB_P1 = "OrdeB_P1"
        const val OrdeC = "OrdeC"
        const val OrdeD = "OrdeD"
        const val OrdeD2 = "OrdeD2"
        // PayMenu
        const val Pay = "Pay"
        const val PayA = "PayA"
        const val PayB = "PayB"
        const val PayC = "PayC"
        /**
         * Plain Int limits kept among the PayMenu keys, with values 15 and 20; they are not screen
         * keys.
         */
        const val PayADsecA1LimitCount = 15
        const val PayADsecA2LimitCount = 20
        const val Anual = "Anual"
        /**
         * Unlike the other sub-screen keys, AnualA and AnualB hold "NoneA" and "NoneB", so string
         * comparisons have to match those values rather than the constant names.
         */
        const val AnualA = "NoneA"
        const val AnualB = "NoneB"
        const val Tire = "Tire"
        const val TireA = "TireA"
        const val TireB = "TireB"
        const val Pman = "Pman"
        const val PmanA = "PmanA"
        const val PmanB = "PmanB"
        // pmanB 구분값
        const val pmanB_type1 = 1
        const val pmanB_type2 = 2
        const val pmanB_type3 = 3

        /**
         * String keys whose values equal their names; using these constants instead of literals
         * keeps the spelling the same wherever a value is stored and read.
         */
        const val moveFragment = "moveFragment"
        const val linkedMenu = "linkedMenu"
        const val popUpEditText = "popUpEditText"
        const val titleText = "titleText"
        const val detailText = "detailText"
        const val yesButtonText = "yesButtonText"
        const val noButtonText = "noButtonText"

        const val TrdeC = "TrdeC"
        const val TrdeC2 = "TrdeC2"
        const val TrdeC3 = "TrdeC3"
        const val TrdeC6a = "TrdeC6a"
        const val TrdeD = "TrdeD"
        const val TrdeD2 = "TrdeD2"
        const val TrdeD3 = "TrdeD3"
        const val TrdeD4a = "TrdeD4a"

        const val TrdeD4b = "TrdeD4b"
        const val TrdeD4b2 = "TrdeD4b2"

        const val TrdeD4c1 = "TrdeD4c1"

        const val TrdeD4d1 = "TrdeD4d1"
        const val TrdeD4d2 = "TrdeD4d2"
        const val TrdeD4d3 = "TrdeD4d3"

        const val TrdeD4e1 = "TrdeD4e1"

        // DureMenu
        const val Trde = "Trde"
        const val TrdeA = "TrdeA"
        const val TrdeB = "TrdeB"
        const val Proc = "Proc"
        const val ProcA = "ProcA"
        const val ProcB = "ProcB"
        const val Dman = "Dman"
        const val DmanA = "DmanA"
        const val DmanA_P1 = "DmanA_P1"
        const val DmanB = "DmanB"
        const val DmanB2 = "DmanB2"
        const val DmanB3 = "DmanB3"
        const val DmanB4 = "DmanB4"
        const val DmanB5 = "DmanB5"
        const val DmanC = "DmanC"
        const val DmanC2 = "DmanC2"
        const val DmanC2b = "DmanC2b"
        const val DmanC2c = "DmanC2c"
        const val DmanC2d = "DmanC2d"
        const val DmanC3 = "DmanC3"
        const val DmanC4 = "DmanC4"
        const val DmanD = "DmanD"
        const val DmanD2 = "DmanD2"
        const val DmanD2b = "DmanD2b"
        const val DmanD3 = "DmanD3"
        const val DmanD4 = "DmanD4"
        const val DmanE = "DmanE"
        const val DmanE2 = "DmanE2"
        const val LognA = "LognA"
        const val LognA_P1 = "LognA_P1"
        /**
         * setProcList stores the given list itself, not a copy, so later changes made through
         * either reference show in both; reading procList before it is set throws.
         */
        lateinit var procList: ArrayList<String>
        @JvmName("putProcList") fun setProcList(set: ArrayList<String>) { procList = set }

        /**
         * These string keys differ only in letter case from the incdA, incdB and incdC references
         * declared above.
         */
        const val IncdA = "IncdA"
        const val IncdA_P1 = "IncdA_P1"
        const val IncdB = "IncdB"
        const val IncdC = "IncdC"
        const val IntoA = "IntoA"
        const val IntoA_P1 = "IntoA_P1"
        const val IntoB = "IntoB"
    }

    /**
     * Runs once per process before any activity starts. It builds a MyFirebaseMessagingService
     * directly only to call createChannel, which registers the channel id from
     * R.string.pushChannel1 on Android 8.0 and later. Registering the same id again on later
     * launches does not create a duplicate channel. This id must match the one sendNotification
     * uses, or those notifications have no channel to post to.
     */
    override fun onCreate() {
        super.onCreate()
        // MyFirebaseMessagingService
        MyFirebaseMessagingService().createChannel(this,getString(R.string.pushChannel1),"진행상황 알림","진행상황을 알 수 있는 알림입니다.")
    }
}
