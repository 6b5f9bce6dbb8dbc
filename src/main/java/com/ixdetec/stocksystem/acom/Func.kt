/*
 * Groups the app's shared helpers in one singleton: logging, keyboard control, number and date
 * formatting, network checks, dialog and activity launching, logout, spreadsheet cell reading,
 * string encryption, file and content-URI path lookup, printing, and RecyclerView and animation
 * helpers. Most members are independent calls that take a Context, Activity or Fragment from the
 * caller. Two mutable fields are shared across callers: the print resolution written by both print
 * adapters during layout, and the SMS text set before a network request is started. Nested classes
 * such as the date picker, the focus-driven comma formatter and the horizontal arrow helper each
 * need their setup method called after construction before they react to the user.
 */
package com.ixdetec.stocksystem.acom

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.BuildConfig
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.IntoA
import com.ixdetec.stocksystem.acoe.LognA
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.acom.wige.CommonYesNoDialog

import java.io.BufferedInputStream
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.security.Key
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import okhttp3.Callback

import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.ss.usermodel.DateUtil

/**
 * Because this is a Kotlin object, its var fields such as mHorizontalDpi, mVerticalDpi and mContA
 * are single process-wide values that every caller reads and overwrites.
 */
object Func {

    // 서버 정보에 따라 로그 출력
    fun log(classTag: String, msg: String) {
        // Output is written only when BuildConfig.SERVER_INFO is 0; for any other value the call
        // does nothing. The tag becomes "StockSystem :: " followed by classTag, so logs from every
        // class can be filtered by one prefix.
        if (BuildConfig.SERVER_INFO == 0) Log.d("StockSystem :: $classTag", msg)
    }
    // 키보드 내리기
    fun hideKeyboard(context: Context?, textView: TextView) {
        // The context parameter is nullable, but a null context makes the cast to the non-null
        // InputMethodManager throw, so callers must pass a real context. The text view's window
        // token selects which window's keyboard is closed.
        val imm: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(textView.windowToken, 0)
    }

    // 키보드 내리기
    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from whichever view currently has focus. With no focused view the token
        // is null and no keyboard is hidden. HIDE_NOT_ALWAYS leaves a keyboard open if the user
        // opened it explicitly.
        imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    // 키보드 올리기
    fun showKeyboard(context: Context?, textView: TextView) {
        // As in hideKeyboard, a null context throws at the cast. The keyboard only appears if
        // textView can take input focus at the time of the call.
        val imm: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(textView, 0)
    }

    // 숫자 콤마로 변환
    fun numberCommaConverter(num: Int): String = DecimalFormat("###,###").format(num)

    // 숫자 콤마로 변환
    fun numberCommaConverter(num: Long): String = DecimalFormat("###,###").format(num)

    // 숫자 콤마로 변환
    fun numberCommaConverter(num: Float): String = DecimalFormat("###,###.##").format(num)

    // 숫자 콤마로 변환
    fun numberCommaConverter(num: Double): String = DecimalFormat("###,###.##").format(num)

    // 숫자 콤마로 변환
    fun numberCommaConverter(num: String?): String {
        // "0" is the fallback result. A null argument makes num!! throw, the empty catch swallows
        // it, and "0" is returned.
        var str = "0"
        try {
            // Numeric text is grouped with at most two decimals: "1234.567" becomes "1,234.57",
            // and "1000.0" becomes "1,000" because optional '#' digits drop trailing zeros. Text
            // that does not parse as a Double, such as "abc", is returned unchanged. The Int,
            // Long, Float and Double overloads above use the same two patterns, so 1234567 becomes
            // "1,234,567".
            str = if (isStringDouble(num!!)) DecimalFormat("###,###.##").format(num.toDouble()).toString() else num
        } catch (e: Exception) {
        }

        return str
    }

    // num 이 double 값인지 체크
    private fun isStringDouble(s: String): Boolean {
        return try {
            s.toDouble()
            true
        } catch (e: NumberFormatException) {
            false
        }
    }

    // 유니코드 한글로 변환
    fun unicodeConvert(str: String): String {
        val sb = StringBuilder()
        val len = str.length
        var i = 0
        while (i < len) {
            var ch = str[i]
            // A backslash followed by 'u' must be followed by exactly four hex digits. substring(i
            // + 2, i + 6) reads them, and i += 5 plus the i++ below skips all six escape
            // characters.
            if (ch == '\\' && str[i + 1] == 'u') {
                val hex = str.substring(i + 2, i + 6)
                ch = Integer.parseInt(hex, 16).toChar()
                i += 5
            }
            sb.append(ch)
            i++
        }
        return sb.toString()
    }

    /**
     * These two flags select the axis in displaySize: passing width (false) returns pixels across,
     * and passing height (true) returns pixels down.
     */
    const val width = false
    const val height = true

    // 디스플레이 사이즈 체크
    fun displaySize(activity: Activity, xy: Boolean): Int {
        val displayMetrics = DisplayMetrics()
        // The metrics are read only to get the density for the dp values logged below. The
        // returned number is always in raw pixels, taken from Display.getSize.
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val density = displayMetrics.density
        val outSize = Point()
        val display = activity.windowManager.defaultDisplay
        display.getSize(outSize)
        val iWidth = outSize.x
        val iHeight = outSize.y
        log("IncdA", "width : $iWidth, height : $iHeight")
        val dpWidth = iWidth / density
        val dpHeight = iHeight / density
        log("IncdA", "width-dp : $dpWidth, height-dp : $dpHeight")
        // For example, a 1080 × 2160 px display at density 3 logs 360 × 720 dp but returns 1080
        // for width or 2160 for height.
        return if (xy) iHeight else iWidth
    }

    // 네트워크 연결 유무 체크 - TYPE_WIFI
    const val TYPE_WIFI = 1
    /**
     * These are this object's own codes 1, 2 and 3. They are not ConnectivityManager's type
     * constants, so compare results only against Func.TYPE_WIFI, Func.TYPE_MOBILE and
     * Func.TYPE_NOT_CONNECTED.
     */
    const val TYPE_MOBILE = 2
    const val TYPE_NOT_CONNECTED = 3

    /**
     * Uses the single active network from the deprecated activeNetworkInfo. No active network, or
     * an active network of any other kind such as ethernet or VPN, reports TYPE_NOT_CONNECTED.
     */
    fun getConnectivityStatus(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        if (null != activeNetwork) {
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI
            if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE
        }
        return TYPE_NOT_CONNECTED
    }

    // 검색 날짜 검사 (항상 통과)
    fun datePickerCheckInSearch(context: Context?, datePickerFirst: TextView, datePickerSecond: TextView, state: Boolean): Boolean {
        SimpleDateFormat("yyyy.MM.dd")
        return true
    }

    // 검색 날짜 검사 (항상 통과)
    fun datePickerCheckInSearch(context: Context, selectDate: String): Boolean {
        SimpleDateFormat("yyyy.MM.dd")
        return true
    }

    // asset 파일을 캐시 폴더로 복사
    fun fileFromAsset(context: Context, assetFileName: String): File {
        // The copy goes into the app cache directory under the same relative name as the asset, so
        // calling this again overwrites the previous copy.
        val file = File(context.cacheDir, assetFileName)
        // An asset name with subfolders, such as "docs/a.pdf", needs its cache subfolders created
        // first, or opening the FileOutputStream would fail.
        if (assetFileName.contains("/")) {
            file.parentFile.mkdirs()
        }
        // AssetManager.open throws IOException when the asset does not exist. That exception is
        // not caught here and reaches the caller.
        context.assets.open(assetFileName).copyTo(FileOutputStream(file))
        return file
    }

    const val Print = 1
    const val Shared = 2

    /**
     * Both print adapters overwrite these values in every onLayout with the resolution the print
     * framework chose. They hold the most recent layout's DPI and stay 0 until the first layout.
     */
    var mHorizontalDpi: Int = 0
    var mVerticalDpi = 0

    /**
     * Pattern strings for SimpleDateFormat, meant to be passed to getDate, getDate with two
     * patterns, or todayDateAdd.
     */
    class DatePattern { // 데이터 패턴
        companion object {
            const val Dash = "yyyy-MM-dd"
            const val Dot = "yyyy.MM.dd"
            const val Slash = "yyyy/MM/dd"
            const val Korea = "yyyy년 MM월 dd일"
            const val None = "yyyyMMdd"
        }
    }

    /**
     * DataPicker
     */
    class DatePickerCustom(private var context: Context?, private var datePickerFirst: TextView, private var datePickerSecond: TextView?) { // datePickerSecond의 널허용 장치
        /**
         * The one-field form builds a single-date picker: datePickerSecond stays null, so init
         * fills and listens on only the first view.
         */
        constructor(context: Context?, datePickerFirst: TextView): this(context, datePickerFirst, null)
        /**
         * Also a single-date picker. clickLayout is an extra view whose click opens the dialog for
         * the first date.
         */
        constructor(context: Context?, datePickerFirst: TextView, clickLayout: View? = null): this(context, datePickerFirst, null) {
            this.mClickLayout = clickLayout
        }
        /**
         * Single-date picker with mTimeSelect set. When mTimeSelect is true, a picked date is
         * neither written to datePickerFirst nor passed to mFirstClickListener.
         */
        constructor(context: Context?, datePickerFirst: TextView, fragment: Any, timeSelect: Boolean): this(context, datePickerFirst, null) {
            this.mTimeSelect = timeSelect
            this.mFragment = fragment
        }

        /**
         * Optional callbacks, each called with the picked date as "yyyy.MM.dd" after the matching
         * TextView has been updated.
         */
        var mFirstClickListener: firstClickListener? = null
        var mSecondClickListener: secondClickListener? = null

        fun setOnFirstClickListener(mFirstClickListener: firstClickListener) {
            this.mFirstClickListener = mFirstClickListener
        }

        interface firstClickListener {
            fun onFirstClickListener(selectedDate: String)
        }

        fun setOnSecondClickListener(mSecondClickListener: secondClickListener) {
            this.mSecondClickListener = mSecondClickListener
        }

        interface secondClickListener {
            fun onSecondClickListener(selectedDate: String)
        }
        // 생성자로 전달받은 값
        private var mClickLayout: View? = null

        // 해당 클래스에서 사용하게 될 전역변수
        private var c: Calendar = Calendar.getInstance()

        // 연, 월, 일 변수
        private var mYear: Int = c.get(Calendar.YEAR)
        /**
         * Calendar.MONTH is 0-based, so 1 is added to hold the human month (1–12). The click
         * listener subtracts 1 again before opening the dialog.
         */
        private var mMonth: Int = c.get(Calendar.MONTH) + 1
        private var mDay: Int = c.get(Calendar.DAY_OF_MONTH)

        /**
         * Records which view opened the dialog: true for the first view or mClickLayout, false for
         * the second view. listenerA reads it to decide which field receives the picked date.
         */
        private var datePickerClickFlag = true // 시작을 true

        /**
         * Only the four-argument constructor sets these. mTimeSelect suppresses writing the first
         * date; mFragment is only stored.
         */
        private var mTimeSelect = false
        private var mFragment: Any? = null

        // 인터페이스 리턴타입이 아닌 값
        fun init(date: String) {
            // 데이터 픽커
            if (date == "") {
                // Zero-pads month and day to two digits so the text stays exactly 10 characters
                // long. The click listener depends on that length when it reads subSequence(0,
                // 10).
                val month = if (mMonth < 10) "0$mMonth" else mMonth.toString()
                val day = if (mDay < 10) "0$mDay" else mDay.toString()

                if (mClickLayout != null) {
                    mClickLayout!!.setOnClickListener(datePickerDialogClickListener)
                }

                // In range mode the first field starts at day 01 of the current month and the
                // second at today. For example, on the 7th of March both fields read yyyy.03.01
                // and yyyy.03.07.
                if (datePickerSecond != null) {
                    datePickerFirst.text = "${mYear}.$month.01"
                    datePickerSecond!!.text = "${mYear}.$month.$day"

                    datePickerFirst.setOnClickListener(datePickerDialogClickListener)
                    datePickerSecond!!.setOnClickListener(datePickerDialogClickListener)
                } else {
                    datePickerFirst.text = "${mYear}.$month.$day"
                    datePickerFirst.setOnClickListener(datePickerDialogClickListener)
                }
            } else {
                // A non-empty date is shown as given. It must begin with "yyyy.MM.dd" (or be
                // "선택안함"), because a click parses its first 10 characters split on '.'.
                datePickerFirst.text = date
                datePickerFirst.setOnClickListener(datePickerDialogClickListener)
                if (mClickLayout != null) {
                    mClickLayout!!.setOnClickListener(datePickerDialogClickListener)
                }

            }
        }

        // 데이터 픽커 다이얼로그 클릭
        private val datePickerDialogClickListener = View.OnClickListener {
            // The flag is derived from the clicked view. If mClickLayout was clicked, it is then
            // forced to true so the extra view always edits the first date.
            datePickerClickFlag = it == datePickerFirst
            if (it == mClickLayout) {
                datePickerClickFlag = true
            }

            // The text "선택안함" acts as a sentinel with no date in it. In that case the dialog opens
            // on the date captured when this object was created.
            val date = if (datePickerFirst.text.toString() != "선택안함") {
                // This is computed even when the second field was clicked and is then unused. Its
                // subSequence(0, 10) call throws if the first field holds fewer than 10
                // characters.
                val date = datePickerFirst.text.subSequence(0, 10).toString()
                    if (datePickerClickFlag) {
                        date.split(".")
                    } else {
                        datePickerSecond!!.text.toString().split(".")
                    }
            } else {
                // mMonth is 1-based here too, so the "- 1" below converts every branch to the
                // dialog's 0-based month in the same way.
                listOf(mYear.toString(), mMonth.toString(), mDay.toString())
            }

            // date의 연원일 String 값들을 int 형식으로 변환
            val dYear = date[0].toInt()
            // Example: "2024.03.07" becomes year 2024, month index 2 and day 7, which is what
            // DatePickerDialog expects.
            val dMonth = date[1].toInt() - 1
            val dDay = date[2].toInt()

            // 데이터 픽커 다이얼로그
            if (context != null) {
                // A null context silently skips the dialog. listenerA receives the chosen date.
                DatePickerDialog(context!!, listenerA, dYear, dMonth, dDay).show()
            }
        }

        // 데이터 픽커 클릭 리스너 설정
        private val listenerA = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val monthA = if (month < 9) "0${month+1}" else (month+1).toString()
            // month arrives 0-based, so month < 9 means a human month of 1–9 that needs a leading
            // zero. For example, month 8 becomes "09" and month 10 becomes "11".
            val dayA = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()

            // 단일 날짜 선택일 때 날짜 검사
            if (datePickerSecond == null) {
                if (context?.let { datePickerCheckInSearch(it, "$year.$monthA.$dayA") } != true) {
                    return@OnDateSetListener
                }
            }

            // datePickerClickFlag was set by the click that opened this dialog, so the picked date
            // returns to whichever field was tapped.
            if (datePickerClickFlag) {
                // With mTimeSelect true, picking a first date changes nothing and fires no
                // callback.
                if (!mTimeSelect) {
                    val dateText = "$year.$monthA.$dayA"
                    datePickerFirst.text = dateText
                    mFirstClickListener?.onFirstClickListener(dateText)
                }
            } else {
                val secondDateText = "$year.$monthA.$dayA"
                datePickerSecond!!.text = secondDateText
                mSecondClickListener?.onSecondClickListener(secondDateText)
            }
        }

    }// 데이터 픽커 끝

    // 출력시 사용
    class MyPrintDocumentAdapter(val activity: Activity, val pdfFileName: String, val pageCount: Int): PrintDocumentAdapter() {
        /**
         * Reports the document as pageCount pages and a finished layout. Printing cannot start
         * until onLayoutFinished is called on the callback.
         */
        override fun onLayout(oldAttributes: PrintAttributes?, newAttributes: PrintAttributes, cancellationSignal: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?) {
            // resolution!! throws if the framework passes attributes without a resolution. These
            // values go into the shared mHorizontalDpi and mVerticalDpi fields.
            mHorizontalDpi = newAttributes.resolution!!.horizontalDpi
            mVerticalDpi = newAttributes.resolution!!.verticalDpi

            // A cancelled layout must be reported through onLayoutCancelled and must return
            // without calling onLayoutFinished.
            if (cancellationSignal != null) {
                if (cancellationSignal.isCanceled) {
                    callback.onLayoutCancelled()
                    return
                }
            }

            // PrintDocumentInfo 클래스 객체 생성
            val pdi = PrintDocumentInfo.Builder(pdfFileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT) // 인쇄할 문서 유형 설정
                .setPageCount(pageCount) // 인쇄할 문서 페이지 수 설정
                .build() // 작성한 내용을 담은 PrintDocumentInfo 객체 생성을 요청하는 메서드

            // The second argument, true, tells the framework the content changed, so it calls
            // onWrite again rather than reusing earlier output.
            callback.onLayoutFinished(pdi, true) // 인쇄 작업 매개변수를 설정한다.
        }

        override fun onWrite(pageRanges: Array<out PageRange>, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal?, callback: WriteResultCallback) {
            // The download runs on a new thread so network I/O stays off the main thread. The
            // callback is called from that thread when the copy ends or fails.
            object : Thread() {
                override fun run() {
                    try {
                        // The source URL comes from Okhp.popUpImageUri for pdfFileName. The
                        // server's bytes are streamed into the print destination unchanged.
                        val urlObj = URL(Okhp.popUpImageUri(pdfFileName).toString())
                        val conn: HttpURLConnection = urlObj.openConnection() as HttpURLConnection
                        val buff = conn.inputStream
                        var len: Int
                        val size = conn.contentLength
                        val buff2 = ByteArray(size)
                        // Writing to the ParcelFileDescriptor's descriptor hands the downloaded
                        // bytes to the print spooler.
                        val output: OutputStream = FileOutputStream(destination.fileDescriptor)
                        while (true) {
                            len = buff.read(buff2)
                            if (len <= 0) break
                            output.write(buff2, 0, len)
                        }
                        buff.close()
                        output.close()
                        conn.disconnect()
                        // Reports every page as written, whatever pageRanges asked for. Only
                        // IOException is caught; any other exception ends the thread with no
                        // callback.
                        callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                    } catch (e: IOException) {
                        // 예외 처리
                        callback.onWriteFailed(e.toString())
                    }
                }
            }.start()
        }
    }

    // 공유에 사용
    class MyPrintDocumentAdapter2(val activity: Activity, val pdfFileName: String, val pageCount: Int, val file: File): PrintDocumentAdapter() {
        /**
         * Same layout steps as MyPrintDocumentAdapter, including the shared DPI update. The
         * difference is in onWrite, which copies a local file instead of downloading one.
         */
        override fun onLayout(oldAttributes: PrintAttributes?, newAttributes: PrintAttributes, cancellationSignal: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?) {
            mHorizontalDpi = newAttributes.resolution!!.horizontalDpi
            mVerticalDpi = newAttributes.resolution!!.verticalDpi

            if (cancellationSignal != null) {
                if (cancellationSignal.isCanceled) {
                    callback.onLayoutCancelled()
                    return
                }
            }

            // PrintDocumentInfo 클래스 객체 생성
            val pdi = PrintDocumentInfo.Builder(pdfFileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT) // 인쇄할 문서 유형 설정
                .setPageCount(pageCount) // 인쇄할 문서 페이지 수 설정
                .build() // 작성한 내용을 담은 PrintDocumentInfo 객체 생성을 요청하는 메서드

            callback.onLayoutFinished(pdi, true) // 인쇄 작업 매개변수를 설정한다.
        }

        override fun onWrite(
            pageRanges: Array<out PageRange>,
            destination: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal?,
            callback: WriteResultCallback
        ) {
            // Copies the local file into the destination on the calling thread. An IOException
            // reports onWriteFailed and returns before onWriteFinished.
            try {
                val input = FileInputStream(file)
                val output = FileOutputStream(destination.fileDescriptor)
                // The buffer is sized to the whole file, so the file is read into memory at once.
                // The size is converted with toInt, which assumes the file is under 2 GB.
                val buffer = ByteArray(file.length().toInt())
                var bis: BufferedInputStream? = null

                bis = BufferedInputStream(input)
                bis.read(buffer, 0, buffer.size)
                output.write(buffer, 0, buffer.size)

                output.flush()
                bis.close()
                output.close()
                input.close()
            } catch (e: IOException) {
                // 예외 처리
                callback.onWriteFailed(e.toString())
                return
            }
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        }
    }

    /**
     * Starts a print job named after the app_name string plus " Document". The PDF is downloaded
     * by MyPrintDocumentAdapter when the framework asks for content.
     */
    fun doPrint(activity: Activity, pdfFileName: String, pageCount: Int) {
        (activity.getSystemService(Context.PRINT_SERVICE) as PrintManager).print(
            activity.getString(R.string.app_name) + " Document",
            MyPrintDocumentAdapter(activity, pdfFileName, pageCount),
            PrintAttributes.Builder().build()
        )
    }

    /**
     * Same job name, but prints the bytes of a local file through MyPrintDocumentAdapter2.
     */
    fun doPrint(activity: Activity, pdfFileName: String, pageCount: Int, file: File) {
        (activity.getSystemService(Context.PRINT_SERVICE) as PrintManager).print(
            activity.getString(R.string.app_name) + " Document",
            MyPrintDocumentAdapter2(activity, pdfFileName, pageCount, file),
            PrintAttributes.Builder().build()
        )
    }

    private fun phoneNumberCommaConverter(phoneNumber: String): String? {
        // Accepts only 10 or 11 digits with no separators and splits them 3-3/4-4. For example,
        // "01012345678" becomes "010-1234-5678" and "0212345678" becomes "021-234-5678". Any other
        // input returns null.
        return if (Pattern.matches("(\\d{3})(\\d{3,4})(\\d{4})", phoneNumber)) {
            "(\\d{3})(\\d{3,4})(\\d{4})".toRegex().replace(phoneNumber, "$1-$2-$3")
        } else {
            null
        }
    }

    // 응답 오류 팝업 (결과 받음)
    fun onResponseError(context: Context?) {
        // The context is cast to Activity, so passing a non-Activity context throws. The caller's
        // onActivityResult receives the fixed request code used here.
        if (context != null) {
            val intent = Intent(context, CommonYesDialog::class.java)
            intent.putExtra("titleText", context.getString(R.string.errorMsg))
            (context as Activity).startActivityForResult(intent, 5119)
        }
        // The loading state is ended even when the context is null and no dialog is shown.
        Glba.loadingFinish()
    }

    // 응답 오류 팝업
    fun onResponseErrorNoAct(context: Context?) {
        if (context != null) {
            val intent = Intent(context, CommonYesDialog::class.java)
            intent.putExtra("titleText", context.getString(R.string.errorMsg))
            (context as Activity).startActivity(intent)
        }
        Glba.loadingFinish()
    }

    // dp to pixel
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /**
     * applyDimension gives a float pixel value and toInt truncates it. For example, 2 dp at
     * density 2.625 gives 5.25, which becomes 5 px.
     */
    fun dpToPx(context: Context, dp: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    // bottomDialog UI
    fun setFootColor(ctx: Context, textView: TextView) {
        // The cast requires the TextView to hold Spannable text, for example text set with
        // BufferType.SPANNABLE. The span covers characters 13 up to but not including 20, so the
        // text needs at least 20 characters.
        val spannable = textView.text as Spannable
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.footerRed)),
            13,
            20,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannable
    }

    fun callbackFail(activity: Activity?, classTag: String, e: IOException) {
        // Everything, including the log, runs on the UI thread because OkHttp failure callbacks
        // arrive on a worker thread. A null activity skips all of it, so loading is not ended in
        // that case.
        activity?.runOnUiThread {
            Func.log(classTag, "콜백오류:${e.message}")
            Glba.loadingFinish() // 로딩이 끝났음을 알려줌.

            // 팝업 액티비티를 띄운다.
            val intent = Intent(activity, CommonYesDialog::class.java)
            intent.putExtra("titleText", activity.getString(R.string.networkFailComment)) // CommonDialog 타이틀 제목
            startPopupActivity(activity, intent)
        }
    }

    /**
     * Calling through the Fragment makes the result arrive in that fragment's onActivityResult;
     * calling through the Activity sends it to the activity.
     */
    fun startPopupActivityForResult(ctx: Any?, intent: Intent, requestCode: Int) {
        val activity = getActivity(ctx)
        // Any ctx other than a Fragment or Activity starts nothing, and getActivity returns null
        // for it, so no transition runs either.
        when (ctx) {
            is Fragment -> ctx.startActivityForResult(intent, requestCode)
            is Activity -> ctx.startActivityForResult(intent, requestCode)
        }
        // The fade transition applies to the host activity, and it must follow the start call for
        // the override to affect that launch.
        activity?.overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
    }

    /**
     * A null activity makes both calls no-ops.
     */
    fun startPopupActivity(activity: Activity?, intent: Intent) {
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
    }

    /**
     * Opens the single-button CommonYesDialog with confirmMsg as its title. The result goes to the
     * Fragment or Activity given as ctx under requestCode. yesButtonMsg is always sent, as an
     * empty string when omitted.
     */
    fun startPopupYesDialog(ctx: Any?, requestCode: Int, confirmMsg: String, yesButtonMsg: String = "") {
        val activity = getActivity(ctx)
        val intent = Intent(activity, CommonYesDialog::class.java) // yes 1개짜리
        intent.putExtra("titleText", confirmMsg)
        intent.putExtra("yesButtonText", yesButtonMsg)

        when (ctx) {
            is Fragment -> ctx.startActivityForResult(intent, requestCode)
            is Activity -> ctx.startActivityForResult(intent, requestCode)
        }
        activity?.overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
    } // startPopupYesDialog() end

    /**
     * Same launch rules as startPopupYesDialog, but opens the two-button CommonYesNoDialog and
     * always sends both button texts, empty when omitted.
     */
    fun startPopupYesNoDialog(ctx: Any?, requestCode: Int, confirmMsg: String, yesButtonMsg: String = "", noButtonMsg: String = "") {
        val activity = getActivity(ctx)
        val intent = Intent(activity, CommonYesNoDialog::class.java) // Yes No 2개짜리
        intent.putExtra("titleText", confirmMsg) // CommonDialog 에 타이틀(내용) 전달
        intent.putExtra("yesButtonText", yesButtonMsg) // CommonDialog 에 yes 버튼명 전달
        intent.putExtra("noButtonText", noButtonMsg) // CommonDialog 에 no 버튼명 전달

        when (ctx) {
            is Fragment -> ctx.startActivityForResult(intent, requestCode)
            is Activity -> ctx.startActivityForResult(intent, requestCode)
        }
        activity?.overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added to the caller's own Intent, which changes it. The !! throws
     * for anything other than an attached Fragment or an Activity.
     */
    fun startNewActivity(activityOrContext: Any, i: Intent) {
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        getActivity(activityOrContext)!!.startActivity(i)
    }

    /**
     * A Fragment that is not attached to an activity yields null, as does any other type.
     */
    fun getActivity(ctx: Any?) : Activity? {
        return when (ctx) {
            is Fragment -> ctx.activity
            is Activity -> ctx
            else -> null
        }
    }

    // 상태가 복원된 경우(백그라운드 종료 후) 처음 화면부터 다시 시작
    fun backgroundFinishCheck(activity: Activity?, savedInstanceState: Bundle?) {
        // A non-null savedInstanceState means the activity was recreated after the process was
        // killed in the background. The app is then restarted at IntoA with the whole task cleared
        // instead of restoring this screen.
        if (savedInstanceState != null) {
            val intent = Intent(activity, IntoA::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity?.startActivity(intent)
            activity?.finish()
        }
    }

    // 글자 전처리 날짜의 "." 을 "-" 로 바꿔줌
    fun replaceDateText(txt: String): String = txt.replace(".", "-").trim()

    // 글자 전처리 문자에서 콤마, 원, 주 빼줌
    fun replaceText(txt: String): String = txt.replace(",", "").replace("원", "").replace("주", "").trim()

    // 글자 전처리 가격을 입력후 int로 반환
    fun replaceTextToInt(txt: String): Int = if (txt == "") 0 else txt.replace(",", "").replace("원", "").replace("주", "").trim().toInt()

    //     로그아웃 버튼
    fun logoutBtnClickListener(activity: Activity, view: View) {
        // Installs a click listener that performs the same logout as doLogOut, using the activity
        // captured here.
        view.setOnClickListener {
            doLogOut(activity)
        }

    }// logoutBtnClickListener(activity: Activity) end

    /**
     * The order matters: the logout flag is set and auto-login is cleared before the stored values
     * are deleted and LognA is opened, so LognA does not log the user back in.
     */
    fun doLogOut(activity: Activity) {
        // 로그아웃 체크 활성화
        Sson.isLogoutCheck(activity, true)
        // 자동 로그인 값 초기화
        Sson.isAutoLoginChecked(activity, false)
        // 자동 저장 값 초기화
        Sson.deleteValue(activity, "CeCom") // CeCom 삭제
        // Each stored key is removed separately; adding a new saved field means adding a delete
        // here as well.
        Sson.deleteValue(activity, "CeUser") // CeUser 삭제
        Sson.deleteValue(activity, "UserNm") // UserNm 삭제
        Sson.deleteValue(activity, "DSecA") // DSecA 삭제
        Sson.deleteValue(activity, "AmbNm") // AmbNm 삭제
        Sson.deleteValue(activity, "DateA") // DateA 삭제
        Sson.deleteValue(activity, "Jumin") // Jumin 삭제

        // 로그인A로 이동
        val intent = Intent(activity, LognA::class.java)
        // CLEAR_TASK combined with NEW_TASK removes every activity in the task, so the back button
        // cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)// 기존 태스크의 쌓여있는 스텍을 모두 제거한 후 액티비티를 실행
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    // 빈값을 null 체크
    fun nullCheck(str: String): String = if (str == "") "0" else str

    // 셀에 들어있는 포맷 타입별로 값을 얻어오기 위한 메소드
    fun getValueFromCell(cell: Cell?): Any? {
        // A missing cell or a cell with no type yields an empty string, so callers can treat blank
        // cells the same way.
        if (cell == null) {
            return ""
        } else if (cell.cellType == null) {
            return ""
        } else {
            var value: Any = ""
            // The result type depends on the cell type: String for STRING, Boolean for BOOLEAN,
            // Date or Double for NUMERIC, the formula text (not its computed value) for FORMULA,
            // and "" for BLANK and every other type.
            when (cell.cellType) {
                // 문자 값일 때
                CellType.STRING -> value = cell.stringCellValue

                // 불린 값일 때
                CellType.BOOLEAN -> value = cell.booleanCellValue

                // 숫자 값일 때
                CellType.NUMERIC -> value = if (DateUtil.isCellDateFormatted(cell)) {
                    // POI stores dates as numbers. isCellDateFormatted checks the cell's format to
                    // decide whether to return a Date or the raw Double.
                    cell.dateCellValue
                } else {
                    cell.numericCellValue
                }

                // 수식 값일 때
                CellType.FORMULA -> value = cell.cellFormula

                // 빈 값일 때
                CellType.BLANK -> {}

                else -> {}
            }
            // Callers must check the runtime type of the result, because the same column can give
            // different types in different rows.
            return value
        }
    }

    /**
     * The AES key is derived from jumin and dateA with makeKey, so decode needs the same two
     * strings to recover value.
     */
    fun encryption(jumin: String, dateA: String, value: String): String {
        val key = makeKey(jumin, dateA)
        return AES256Util(key).encode(value)
    }

    /**
     * Any decryption failure, such as wrong key inputs, bad Base64 or a value that was never
     * encrypted, returns aesEncode unchanged instead of throwing.
     */
    fun decode(jumin: String, dateA: String, aesEncode: String): String {
        val key = makeKey(jumin, dateA)
        val decStrA = AES256Util(key)
        return try {
            decStrA.decode(aesEncode)
        } catch (e: Exception) {
            aesEncode
        }
    }

    /**
     * Builds a 16-character key. '-' and '*' are removed from jumin and '/' from dateA. Example:
     * jumin "12-34*5" and dateA "01/02" join as "123450102" (9 characters), are padded with '0'
     * and cut to "1234501020000000".
     */
    private fun makeKey(jumin: String, dateA: String): String {
        var key = jumin.replace("-", "").replace("*", "") + dateA.replace("/", "")
        // The loop runs until the length is at least 17, so the substring below always has 16
        // characters to take, even for empty input.
        while (key.length <= 16) {
            key += "0"
        }

        return key.substring(0, 16)
    }

    /**
     * Inserts the separator str based on the length of dateA: "12345678" with "." becomes
     * "1234.56.78", a 6-character "123456" becomes "1234.56", and a 4-character "1234" becomes
     * "12.34". Any other length is returned unchanged.
     */
    fun dateReFormat(dateA: String, str: String): String {
        val date = StringBuffer()
        date.append(dateA)
        // The second insert is at 7, not 6, because the first insert has already moved the later
        // characters one place right. This assumes str is one character long.
        if (dateA.length == 8) {
            date.insert(4, str)
            date.insert(7, str)
        } else if (dateA.length == 4) {
            date.insert(2, str)
        } else if (dateA.length == 6) {
            date.insert(4, str)
        }

        return date.toString()
    }

    /**
     * Formats the current time in the given pattern with Locale.KOREA, for example
     * getDate(DatePattern.Dot).
     */
    fun getDate(datePattern: String): String =
        SimpleDateFormat(datePattern, Locale.KOREA).format(Date(System.currentTimeMillis()))

    fun getDate(date: String, beforeDatePattern: String, afterDatePattern: String): String {
        // Converts a date string between two patterns. Empty input returns "", and text that does
        // not match beforeDatePattern throws ParseException to the caller.
        return if (date == "") "" else SimpleDateFormat(afterDatePattern, Locale.KOREA).format(
            SimpleDateFormat(beforeDatePattern, Locale.KOREA).parse(date)
        )
    }

    // 행렬 교환
    fun conversionMatrix(data: ArrayList<ArrayList<String>>): ArrayList<ArrayList<String>> {
        // Transposes rows into columns. Example: [[a, b], [c, d]] becomes [[a, c], [b, d]].
        val matrixData = ArrayList<ArrayList<String>>()

        // The first row decides the number of output columns. Every later row must be no longer
        // than the first, or matrixData[j] is out of range.
        for ((i, rows) in data.withIndex()) {
            for ((j, cols) in rows.withIndex()) {
                // For the first row, each cell starts a new column list with that cell as its
                // first entry.
                if (i == 0) { // 0 번째 list일 떄
                    val list1 = ArrayList<String>()
                    list1.add(cols)
                    matrixData.add(list1)
                } else { // add를 반복
                    // For later rows, each cell is appended to the column list that the first row
                    // created at the same index.
                    matrixData[j].add(cols)
                } // if-else
            } // for cols end
        } // for rows end

        return matrixData
    } // conversionMatrix() end

    // 행렬 교환(제목행 별도)
    fun conversionMatrix(data: ArrayList<ArrayList<String>>, titleList: ArrayList<String>): ArrayList<ArrayList<String>> {
        // Like conversionMatrix above, but titleList provides the first entry of each column, and
        // every data row is appended after its title.
        val matrixData = ArrayList<ArrayList<String>>()

        // title 추가
        for (titleString in titleList) {
            val tempList = mutableListOf<String>()
            tempList.add(titleString)
            matrixData.add(ArrayList(tempList))
        }

        // 열 데이터 추가
        for ((i, rows) in data.withIndex()) {
            for ((j, cols) in rows.withIndex()) {
                // titleList.size sets the column count, so each row may have at most that many
                // cells. An empty data list returns only the titles.
                matrixData[j].add(cols)
            } // for cols end
        } // for rows end

        return matrixData
    } // conversionMatrix() end

    // 오늘 부터 content 보낼 날자 구하기
    fun todayDateAdd(context: Context?, addDay: Int, datePattern: String): String {
        // Uses the device default locale, unlike getDate, which fixes Locale.KOREA.
        val sdf = SimpleDateFormat(datePattern)
        val cal = Calendar.getInstance()
        cal.time = Date()

        // Calendar.add rolls months and years over. A negative addDay gives an earlier date; for
        // example, -1 gives yesterday.
        cal.add(Calendar.DATE, addDay)

        // 현재 날짜/시간 기준 ( 위에서 일 빼준 만큼 변경됨 )
        return sdf.format(cal.time)
    }

    // 텍스트 파일을 생성해서 값을 저장
    fun writeTextFile(context: Context, cont: String) {
        // 파일 쓰기
        // Android 운영체제 버전에 따른 경로 지정하기
        val path: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Android 2.3.3 버전 이상
            context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/TEST"
        } else {
            // Android 2.3.3 버전 미만
            Environment.getExternalStorageDirectory().toString() + "/TEST"
        }

        // 파일 생성
        val fileName = "$path/mContA.txt"
        try {
            // 디렉터리 생성
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdir()
            }

            val fos = FileOutputStream(fileName, true)
            val writer = BufferedWriter(OutputStreamWriter(fos))

            writer.write(cont)
            writer.flush()
            writer.close()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val file = File("$path/mContA.txt")
        file.writeText(cont)

        val fw = FileWriter("$path/mContA.txt")
        val bw = BufferedWriter(fw)
        bw.write(cont)
        bw.close()
    }

    // 비트맵을 캐쉬폴더에 저장
    fun saveBitmapToJpeg(context: Context, bitmap: Bitmap, name: String): String {
        // The image goes in the app cache directory, which the system may clear when storage is
        // low.
        val storage = context.cacheDir // 경로 설정
        val fileName = "$name.png" // 파일  이름 설정
        // Despite the method name, the file is named name.png and written as a PNG. The quality
        // value 100 has no effect on PNG.
        val tempFile = File(storage, fileName)

        try {
            // 자동으로 빈 파일 생성
            tempFile.createNewFile()
            // 파일을 쓸 수 있는 스트림을 준비
            val out = FileOutputStream(tempFile)
            // 비트맵 압축
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            //마무리 닫기
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // 경로를 반환 한다
        return tempFile.absolutePath
    }

    // 금액(숫자)을 한글형식으로 변환하는 함수
    fun convertNumToKorea(num: Int): String {
        // Korean unit names by digit position counted from the right: index 4 is 만 and index 8 is
        // 억. The table has 12 entries, enough for every digit of a positive Int.
        val readStr = arrayOf("", "십", "백", "천", "만", "십", "백", "천", "억", "십", "백", "천")  // 자리를 나타냄
        var readStrRet = ""  // 반환 값

        val numStr = num.toString()  // 숫자를 스트링으로 변환
        // Starts at the unit of the leftmost digit and decreases by one per digit.
        var readStrIndex = numStr.length - 1  // readStr 인텍스값

        for (i in 0..(numStr.length - 1)) {  // numStr 길이 만큼 반복
            // Converts the digit character to its value, 0–9.
            val numInt = numStr[i] - '0'  // numStr에서 숫자를 하나씩 읽고 한글로 변환

            // numRead returns "" only for 0, so non-zero digits add their Korean numeral plus the
            // unit. Example: 10005 gives "일만" then "오" and returns "일만오".
            if (numRead(numInt) != "") {  // numInt가 0이 아니면
                // 0이 아닌 한글숫자 + 숫자 위치 (예 : 일 + 만 = 일만)
                readStrRet += numRead(numInt) + readStr[readStrIndex]
            } else {  // numInt가 0이면
                // A zero in the 만 place still adds "만" so the 만 group is not lost, unless the text
                // already ends with "억". In that case all four digits of the 만 group are zero, as
                // in 100000000, which gives "일억".
                if ((readStrIndex == 4 && !readStrRet.endsWith("억")) || readStrIndex == 8) {  // 만, 억 자리일 때
                    // 0이여도 자리를 붙여서 표시 (예: 일억 없으면 억만 남음), 만 자리 넷이 모두 0이면 만은 붙이지 않음
                    readStrRet += readStr[readStrIndex]
                }
            }

            readStrIndex--  // 다음 자리수 선택
        }
        // 0 returns an empty string because its only digit reads as "".
        return readStrRet
    } // convertNumToKorea() end

    /**
     * Returns the Korean reading of a single digit 1–9. Zero and any other value give "", which
     * convertNumToKorea treats as "skip this digit".
     */
    private fun numRead(num: Int): String =
        when (num) {
            1 -> "일"
            2 -> "이"
            3 -> "삼"
            4 -> "사"
            5 -> "오"
            6 -> "육"
            7 -> "칠"
            8 -> "팔"
            9 -> "구"
            else -> ""
        }

    // 신청 문자 내용을 만들고 전송 요청
    fun createDureSMSContents(context: Context, callback: Callback, type: String, endCont: String) {
        // 문자에 보낼 내용
        mContA = "[내자산키우기-예시모임] ${Sson.UserNm(context)}(${Sson.AmbNm(context)})님이 $type 신청 했습니다. $endCont"

        // The message text reaches the request only through the shared mContA field, set on the
        // line above, not as an argument. The response is delivered to the caller's OkHttp
        // callback.
        Okhp.networkData(context, null, callback, "N16")
    } // createDureSMSContents() end

    // 문자로 보낼 내용
    var mContA = ""

    // 상대경로를 절대경로로 바꿔서 쉽게 접근이 가능하도록
    fun getRealPathFromURI(ctx: Context, contentUri: Uri): String? {
        // A URI whose path already starts with "/storage" is treated as a file path and returned
        // without a query.
        if (contentUri.path!!.startsWith("/storage")) {
            return contentUri.path
        }

        // Expects a document id shaped like "type:number". The part after ':' is the MediaStore
        // row id; a URI without that shape throws here.
        val id = DocumentsContract.getDocumentId(contentUri).split(":")[1]
        val columns = arrayOf(MediaStore.Files.FileColumns.DATA)
        val selection = MediaStore.Files.FileColumns._ID + " = ?"
        // Looks up the DATA column in the external Files table for that id. use closes the cursor
        // even on the early return.
        ctx.contentResolver.query(MediaStore.Files.getContentUri("external"), columns, selection, arrayOf(id), null)
            .use { cursor ->
                val columnIndex = cursor!!.getColumnIndex(columns[0])

                // No matching row falls through to null.
                if (cursor.moveToFirst()) {
                    return cursor.getString(columnIndex)
                }
            }

        return null
    }

    /**
     * Resolves a URI to a filesystem path by its authority and scheme. Each branch that finds no
     * path returns null.
     */
    fun getPath(context: Context?, uri: Uri): String? {
        // DocumentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Only "primary" volumes are mapped to a path. Documents on other volumes fall through
            // to null.
            if (isExternalStorageDocument(uri)) {
                // ExternalStorageProvider
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":")
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider
                val id = DocumentsContract.getDocumentId(uri)
                // The downloads document id must be numeric for toLong. Non-numeric ids throw
                // NumberFormatException.
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    id.toLong()
                )
                return getDataColumn(context!!, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":")
                val type = split[0]
                var contentUri: Uri? = null
                // The part before ':' chooses the image, video or audio table. The part after it
                // is used as the row _id below.
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                // The !! on context means this branch, the downloads branch and the content branch
                // all require a non-null context.
                return getDataColumn(context!!, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // MediaStore (and general)
            return getDataColumn(context!!, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // File
            return uri.path
        }

        return null
    }

    /**
     * Returns the DATA column of the first row the query matches, or null when the query matches
     * nothing.
     */
    fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = MediaStore.Files.FileColumns.DATA
        val projection = arrayOf(column)

        try {
            // uri!! throws when a null Uri is passed, for example from getPath's media branch with
            // an unrecognised type.
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            // The cursor is closed in finally, so it is released both after the early return and
            // when an exception is thrown.
            cursor?.close()
        }
        return null
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    // Class 모음
    class animationA(val allCotainer: View, val topContainer: View, val bottomContainer: View) {
        /**
         * Both callbacks are optional. The listener checks isInitialized before calling them, so
         * they may be set at any time before the animation starts.
         */
        lateinit var mAnimationEnd: animationEnd
        lateinit var mAnimationStart: animationStart

        interface animationEnd {
            fun animationListenerEnd()
        }
        fun setOnAnimationEnd(mAnimationEnd: animationEnd) {
            this.mAnimationEnd = mAnimationEnd
        }

        interface animationStart {
            fun animationListenerStart()
        }
        fun setOnAnimationStart(mAnimationStart: animationStart) {
            this.mAnimationStart = mAnimationStart
        }

        /**
         * Shared by the slide and the fade so both finish together after 800 ms.
         */
        private val mDuration: Long = 800
        /**
         * True when the bottom view starts hidden and this run reveals it; false when it hides it.
         * It is set again at the start of each run.
         */
        var upDownFlag = false
        /**
         * Set in onAnimationStart and cleared in onAnimationEnd. While it is true, animationStart
         * ignores new calls.
         */
        var animationing = false

        /**
         * Runs two animations at once: allCotainer slides by the top view's height with
         * ObjectAnimator, and bottomContainer fades with a view Animation whose listener tracks
         * progress and makes the bottom view visible.
         */
        fun animationStart() {
            if (animationing) { // 애니메이션 진행 중 -> return
                return
            }

            // Only GONE counts as hidden. INVISIBLE is treated as shown, so the next run would
            // hide it.
            upDownFlag = bottomContainer.visibility == View.GONE
            // 애니메이션

            var fromY = -(topContainer.height.toFloat())
            // topContainer must already be laid out, because a height of 0 makes the slide
            // distance 0.
            var toY = 0f

            // Revealing slides the whole container from 0 up to minus the top height. Hiding
            // slides it back from minus the top height to 0.
            if (upDownFlag) {
                toY = fromY // 이후 위치
                fromY = 0f // 이전위치
            }

            // translationY leaves layout unchanged; only the drawn position moves, through the
            // FastOutSlowIn curve.
            val objectAnimator = ObjectAnimator.ofFloat(allCotainer, "translationY", fromY, toY).apply {
                interpolator = FastOutSlowInInterpolator()
                duration = mDuration
            }

            var fromAlpha = 0f
            var toAlpha = 1f

            if (upDownFlag) {
                fromAlpha = toAlpha // 이전위치
                toAlpha = 0f // 이후 위치
            }

            val animationSet = AlphaAnimation(fromAlpha, toAlpha).apply {
                duration = mDuration
                interpolator = FastOutSlowInInterpolator()
                fillAfter = true
            }

            // The fade is built with the values reversed. When revealing, fromAlpha=1 and
            // toAlpha=0, so the bottom view fades 0→1; when hiding it fades 1→0. fillAfter keeps
            // the final alpha.
            val resultAnimationSet = AlphaAnimation(toAlpha, fromAlpha)
            resultAnimationSet.setAnimationListener(animationListsner)

            resultAnimationSet.apply {
                duration = mDuration
                interpolator = FastOutSlowInInterpolator()
                fillAfter = true
            }

            // The slide starts first. The alpha animation's listener, not the ObjectAnimator,
            // drives the start and end callbacks.
            objectAnimator.start()
            // 아래 뷰의 알파 애니메이션이 리스너를 부른다 (시작하면 보이고, 진행 중 플래그)
            bottomContainer.startAnimation(resultAnimationSet)
        }

        /**
         * Must be assigned before animationStart runs. Object properties initialise in declaration
         * order during construction, so it is ready once the constructor finishes.
         */
        var animationListsner: Animation.AnimationListener = object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Clearing the flag here is what lets the next animationStart call run.
                animationing = false
                if (upDownFlag) {
                } else {
                }

                // The isInitialized check prevents the UninitializedPropertyAccessException that
                // reading an unset lateinit would throw.
                if (this@animationA::mAnimationEnd.isInitialized) {
                    mAnimationEnd.animationListenerEnd()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}

            // 스타트 리스너
            override fun onAnimationStart(animation: Animation) {
                // 플래그 true
                animationing = true

                // 새로보여지는 뷰를 viisble 로 setting
                if (upDownFlag) {
                    // The bottom view is made VISIBLE only when revealing, at the start, so its
                    // fade-in can be seen.
                    bottomContainer.visibility = View.VISIBLE
                }

                if (this@animationA::mAnimationStart.isInitialized) {
                    mAnimationStart.animationListenerStart()
                }
            }
        }
    } // animationA Class end

    // 그레이박스 자동인식
    class GrayBoxDecoration(context: Context) : RecyclerView.ItemDecoration() {
        /**
         * The field names do not match the values: size10 is 5 dp and size5 is 2 dp, both
         * converted once at construction.
         */
        private val size10 = dpToPx(context, 5)
        private val size5 = dpToPx(context, 2)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            // Can be NO_POSITION (-1) for an item being removed; that falls into the "other items"
            // branches.
            val itemPosition = parent.getChildAdapterPosition(view)
            val itemCount = state.itemCount
            // The type of the child's layout params, not parent.layoutManager, decides between
            // grid spacing and list spacing.
            val manager = view.layoutParams

            when {
                manager is GridLayoutManager.LayoutParams -> {
                    // Positions 0 and 1 make up the first row of a two-column grid and also get
                    // top spacing. Later rows get bottom spacing only, so each gap between rows is
                    // 2 dp.
                    if (itemPosition == 0 || itemPosition == 1) {
                        outRect.top = size5
                        outRect.bottom = size5
                    } else {
                        outRect.bottom = size5
                    }

                    // The left column gets 2 dp on both sides and the right column only on its
                    // right, so the outer margins and the gap between columns are each 2 dp. Span
                    // indexes above 1 get no horizontal offset.
                    when (manager.spanIndex) {
                        0 -> { // 왼쪽
                            outRect.left = size5
                            outRect.right = size5
                        }
                        1 -> { // 오른쪽
                            outRect.left = 0
                            outRect.right = size5
                        }
                    }
                }
                else -> {
                    // In a list layout, only the first item gets top spacing, and every item gets
                    // 5 dp on the left and right.
                    if (itemPosition == 0) {
                        outRect.top = size5
                        outRect.bottom = size5
                    } else {
                        outRect.bottom = size5
                    }

                    outRect.left = size10
                    outRect.right = size10
                }
            }
        }
    } // GrayBoxDecoration Class end

    // 마지막 아이템 밑으로 밀기
    class BottomSpaceDecoration(context: Context, val listSize: Int): RecyclerView.ItemDecoration() {
        /**
         * These sizes are computed but getItemOffsets below uses a fixed pixel value instead.
         */
        private val size10 = dpToPx(context, 5)
        private val size5 = dpToPx(context, 2)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = parent.getChildAdapterPosition(view)

            // Only the item at listSize - 1 gets 100 raw pixels (not dp) below it. listSize must
            // match the adapter's count or the wrong item is padded.
            if (itemPosition == listSize - 1) {
                outRect.bottom = 100
            }
        }
    } // BottomSpaceDecoration Class end

    // 암호화 Class
    class AES256Util(key: String) {
        /**
         * Both come from the constructor's key. The IV is the first 16 characters, and the AES key
         * is the first 16 UTF-8 bytes of the same string.
         */
        private val iv: String
        private val keySpec: Key

        init {
            // substring throws if key has fewer than 16 characters. makeKey always returns exactly
            // 16.
            this.iv = key.substring(0, 16) // 16byte

            // A fixed 16-byte buffer makes this AES-128, whatever the class name says. Longer keys
            // are cut to 16 bytes and shorter ones are padded with zero bytes.
            val keyBytes = ByteArray(16)
            val b: ByteArray = key.toByteArray(Charset.forName("UTF-8"))
            var len = b.size
            if (len > keyBytes.size) {
                len = keyBytes.size
            }
            System.arraycopy(b, 0, keyBytes, 0, len)
            val keySpec = SecretKeySpec(keyBytes, "AES")

            this.keySpec = keySpec
        }

        // 암호화
        fun encode(str: String): String {
            val c: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // Encryption reads IV bytes in the platform default charset while decode uses UTF-8.
            // The two match on Android, where the default charset is UTF-8.
            c.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(iv.toByteArray()))
            val encrypted = c.doFinal(str.toByteArray(charset("UTF-8")))

            // Flag 0 is Base64.DEFAULT, which adds line breaks to long output. decode accepts
            // these breaks.
            return Base64.encodeToString(encrypted, 0)
        }

        // 복호화
        fun decode(str: String): String {
            val c: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            c.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv.toByteArray(charset("UTF-8"))))
            // doFinal throws on a wrong key, wrong IV or bad padding. Func.decode catches these
            // errors and returns its input unchanged.
            val byteStr: ByteArray = Base64.decode(str.toByteArray(), 0)

            return String(c.doFinal(byteStr), charset("UTF-8"))
        }
    } // AES256Util Class end

    // 수평 리사이클러뷰 끝을 화살표로 표시
    class HorizontalRecyclerViewArrow(val act: Activity, val layoutManager: LinearLayoutManager, val layout: LinearLayout, val recyclerView: RecyclerView, val arrowLeft: FrameLayout, val arrowRight: FrameLayout, val infoSize: Int, val rightScroll: Boolean) {
        /**
         * Set once by init when the content is judged wider than the space available. Scroll
         * events change arrows only when it is true.
         */
        var haveScroll = false

        /**
         * Call this after layout has been measured, because a width of 0 changes the comparison.
         * Each call adds another scroll listener.
         */
        fun init() {
            // Estimates the content as 100 dp per item. For example, with a 1080 px screen, a 300
            // px layout and density 3, the space is 1080 − 315 = 765 px, and 3 items need 900 px,
            // so arrows are enabled.
            if (displaySize(act, Func.width) - (layout.width + dpToPx(act, 5)) <= infoSize * dpToPx(act, 100)) {
                haveScroll = true
                // 오른쪽으로 스크롤
                if (rightScroll) {
                    arrowLeft.visibility = View.VISIBLE
                } else {
                    arrowRight.visibility = View.VISIBLE
                }
            }

            // 오른쪽으로 스크롤
            if (rightScroll) {
                // For right-to-left browsing the list opens at its last item. The left arrow is
                // shown because only the left side has more content.
                layoutManager.scrollToPositionWithOffset(infoSize - 1, 0)
            }

            // On each scroll state change, an arrow is hidden when its edge is reached. Dragging
            // shows both arrows again until the next state change.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                    if (haveScroll) {
                        // 끝부분 처리
                        if (!recyclerView.canScrollHorizontally(-1)) { // 왼쪽 끝
                            arrowLeft.visibility = View.GONE
                        } else if (!recyclerView.canScrollHorizontally(1)) { // 오른쪽 끝
                            arrowRight.visibility = View.GONE
                        }

                        // 스크롤 처리
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 수동 스크롤
                            // This runs after the edge checks, so starting a drag at an edge still
                            // shows both arrows. The idle state that follows hides the arrow at
                            // the edge again.
                            arrowLeft.visibility = View.VISIBLE
                            arrowRight.visibility = View.VISIBLE
                        }
                    }

                } // onScrollStateChanged() end
            }) // addOnScrollListener() end

        } // init() end

    } // HorizontalRecyclerViewArrow Class end

    // EditText Auto Comma
    class EditTextAutoComma(val context: Context, val editText: EditText) {
        /**
         * Holds the field's numeric value without commas or units. It is refreshed from the text
         * each time focus changes.
         */
        var mValue = 0

        /**
         * Reads any initial text, removing ',', '원' and '주'. Text that is not an integer
         * afterwards makes toInt throw during construction.
         */
        init { // 클래스 초기화

            // 클래스가 정상 초기화 -> 최초 값 체크
            val str = replaceText(editText.text.toString())
            if (str != "") {
                mValue = str.toInt()
            }
        }

        // 포커스 여부에 따른
        private val editTextClickListener = View.OnFocusChangeListener { view, hasFocus ->

            // 입력된 값을 가져옴
            val editText = view.findViewById<EditText>(view.id)

            // 입력 값 적용
            mValue = if (editText.text.toString() != "") replaceText(editText.text.toString()).toInt() else 0

            // On focus a zero value clears the text so the user types into an empty field; on
            // losing focus the value is shown again with commas, for example 1500 becomes "1,500".
            if (hasFocus) { // 포커스를 얻었을 때
                if (mValue == 0) { // 값이 0 인 경우
                    editText.setText("")
                }
            } else {
                // The value is taken from the text just before this. A field left empty therefore
                // becomes 0 and shows "0".
                editText.setText(numberCommaConverter(mValue))
            }

        }

        fun setEditTextListener() {
            // The focus behaviour works only after this is called; constructing the object alone
            // does not attach the listener.
            editText.onFocusChangeListener = editTextClickListener
        }

        // 조회용
        fun value(): Int {
            return mValue
        }

        // 설정용
        fun value(cValue: Int) {
            // Sets the stored value and immediately shows it with commas, whether or not the field
            // has focus.
            mValue = cValue
            editText.setText(numberCommaConverter(this.mValue))
        }

    }

    /**
     * Wraps one Apache Commons Net FTPClient. Call ftpConnect first; the other operations act on
     * that session and working directory until ftpDisconnect.
     */
    class ConnectFTP {
        // 객체 생성
        val mFTPClient = FTPClient()
        /**
         * Tag passed to Func.log, so these messages appear only when logging is enabled.
         */
        private val TAG = "Connect FTP"

        /* 서버와 연결하는 메소드 */
        fun ftpConnect(host: String?, username: String?, password: String?, port: Int): Boolean {
            // The control encoding is set before connect so that commands and file names on this
            // connection use UTF-8.
            mFTPClient.controlEncoding = "UTF-8"
            log(TAG, "mFTPClient.connect :: host : $host, port : $port")
            return connect(host, username, password, port)
        } // ftpConnect() end

        /* 연결 */
        @Synchronized
        fun connect(host: String?, username: String?, password: String?, port: Int): Boolean {
            var result = false

            // Connection errors, such as an unknown host or a refused connection, are not caught
            // here and throw to the caller.
            mFTPClient.connect(host, port)

            log(
                TAG, "FTPReply.isPositiveCompletion(mFTPClient.replyCode) : " + FTPReply.isPositiveCompletion(
                    mFTPClient.replyCode) + ", mFTPClient.replyCode : " + mFTPClient.replyCode)

            // Logs in only when the server's greeting is a 2xx reply. Otherwise the method returns
            // false while the socket stays connected.
            if (FTPReply.isPositiveCompletion(mFTPClient.replyCode)) {
                result = mFTPClient.login(username, password)

                log(TAG, "result : $result")

                // Passive mode is entered after the login attempt whether or not it succeeded, so
                // later data connections are opened from the client side.
                mFTPClient.enterLocalPassiveMode()
            }
            // The result is the login result only. A failed login still leaves the client
            // connected.
            return result
        }

        /* 연결 끊는 메소드 */
        fun ftpDisconnect(): Boolean {
            // logout is sent before the socket is closed. An error in either step returns false,
            // and if logout throws, the disconnect does not run.
            return try {
                mFTPClient.logout()
                mFTPClient.disconnect()
                true
            } catch (e: Exception) {
                log(TAG, "Failed to disconnect with server")
                false
            }
        }

        /* 현재 작업 디렉토리를 가져오는 메소드 */
        fun ftpGetDirectory(): String? {
            // Returns null on any exception. printWorkingDirectory can also return null itself
            // when the server's reply cannot be parsed.
            return try {
                mFTPClient.printWorkingDirectory()
            } catch (e: Exception) {
                log(TAG, "Couldn't get current directory")
                null
            }
        }

        /* 한 디렉토리에서 다른 디렉토리로 이동하는 메소드 */
        fun ftpChangeDirctory(directory: String?): Boolean = try {
            // A relative directory is resolved against the current working directory, which
            // changes for every later relative path.
            mFTPClient.changeWorkingDirectory(directory)
        } catch (e: Exception) {
            log(TAG, "Couldn't change the directory")
            false
        }

        fun ftpGetFileList(directory: String?): ArrayList<String>? {
            /* 서버의 파일 리스트를 열람하는 메소드 */
            try {
                val ftpFiles = mFTPClient.listFiles(directory)
                var fileName: String?
                for (file in ftpFiles) {
                    fileName = file.name
                    if (file.isFile)
                        fileName
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /* 디렉토리 만드는 메소드 */
        fun ftpCreateDirectory(directory: String?): Boolean {
            // Returns FTPClient's own result for the server reply, and false when an exception
            // occurs.
            return try {
                mFTPClient.makeDirectory(directory)
            } catch (e: Exception) {
                log(TAG, "Couldn't make the directory")
                false
            }
        }

        /* 서버에 있는 디렉토리 삭제하는 메소드 */
        fun ftpDeleteDirectory(directory: String?): Boolean {
            return try {
                mFTPClient.removeDirectory(directory)
            } catch (e: Exception) {
                log(TAG, "Couldn't remove directory")
                false
            }
        } // ftpDeleteDirectory() end

        /* 서버에 있는 파일을 삭제하는 메소드 */
        fun ftpDeleteFile(file: String?): Boolean {
            // The file type is set before deleting; the delete result is the server's reply to the
            // DELE command.
            return try {
                mFTPClient.setFileType(FTP.BINARY_FILE_TYPE)
                mFTPClient.setFileTransferMode(FTP.BINARY_FILE_TYPE)
                mFTPClient.deleteFile(file)
            } catch (e: Exception) {
                log(TAG, "Couldn't remove the file")
                false
            }
        } // ftpDeleteFile() end

        /* 서버에 있는 파일 이름 및 경로를 변경하기 위한 메소드 */
        fun ftpRenameFile(from: String?, to: String?): Boolean {
            return try {
                mFTPClient.rename(from, to)
            } catch (e: Exception) {
                log(TAG, "Couldn't rename file")
                false
            }
        }

        /* 서버에 있는 파일을 다운 받는 메소드 */
        fun ftpDownloadFile(srcFilePath: String?, desFilePath: String?): Boolean {
            // The local file at desFilePath is created or overwritten before the transfer. A
            // failed transfer can leave it partly written while the method returns false.
            var result = false
            try {
                mFTPClient.setFileType(FTP.BINARY_FILE_TYPE)
                mFTPClient.setFileTransferMode(FTP.BINARY_FILE_TYPE)
                val fileOutputStream = FileOutputStream(desFilePath)
                // Binary type is set first so bytes are copied unchanged. The result reflects the
                // server's completion reply.
                result = mFTPClient.retrieveFile(srcFilePath, fileOutputStream)
                fileOutputStream.close()

            } catch (e: Exception) {
                log(TAG, "Download failed")
            }

            return result
        }

        /* 파일을 업로드 하는 메소드 */
        fun ftpUploadFile(srcFilePath: String?, desFileName: String?, desDirectory: String?): Boolean {
            // Stays false unless storeFile reports success.
            var status = false
            try {
                // The local file is opened first, so a missing source file fails before the
                // working directory is changed.
                val fileInputStream = FileInputStream(srcFilePath)
                // The upload goes into desDirectory. Once changed, that directory stays the
                // working directory for later relative calls.
                if (ftpChangeDirctory(desDirectory)) {
                    mFTPClient.setFileType(FTP.BINARY_FILE_TYPE)
                    mFTPClient.setFileTransferMode(FTP.BINARY_FILE_TYPE)
                    status = mFTPClient.storeFile(desFileName, fileInputStream)
                    log(TAG, "mFTPClient.replyCode : " + mFTPClient.replyCode)
                } else {
                    log(TAG, "Couldn't ftpChangeDirctory")
                }

                fileInputStream.close()
            } catch (e: Exception) {
                log(TAG, "Couldn't upload the file : ${e.printStackTrace()}")
                log(TAG, e.toString())
            } // catch end

            // Returns false if the directory change fails, the store fails or any exception
            // occurs.
            return status

        } // ftpUploadFile() end


    }
}
