/*
 * Lays out a Korean money-loan contract as a PDF from values passed in the launching Intent, then
 * uploads it and lets the user print it. The class extends a PDF-creator activity: onCreate loads
 * the font and calls createPDF, and the base class calls getHeaderView, getBodyViews,
 * getFooterView and getWatermarkView to get each page's content. When generation succeeds,
 * imageUpload hands the file path to a main-looper Handler. The Handler opens an FTP connection,
 * uploads the file under a generated name, sends a network request and broadcasts that name
 * locally. onNextClicked starts printing and sets successState, so the next onResume closes the
 * screen.
 */
package com.ixdetec.stocksystem.dure.trde

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.StrictMode
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.tejpratapsingh.pdfcreator.activity.PDFCreatorActivity
import com.tejpratapsingh.pdfcreator.utils.PDFUtil
import com.tejpratapsingh.pdfcreator.views.PDFBody
import com.tejpratapsingh.pdfcreator.views.PDFFooterView
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView
import com.tejpratapsingh.pdfcreator.views.basic.PDFHorizontalView
import com.tejpratapsingh.pdfcreator.views.basic.PDFImageView
import com.tejpratapsingh.pdfcreator.views.basic.PDFTextView
import com.tejpratapsingh.pdfcreator.views.basic.PDFVerticalView

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Deprecation warnings are silenced for the whole class; LayoutParams.FILL_PARENT, used below, is
 * one deprecated API in it.
 */
@Suppress("DEPRECATION")
class TrdeC6a : PDFCreatorActivity() {
    /**
     * Tag passed to Func.log and Func.callbackFail so that messages from this screen can be told
     * apart.
     */
    val classTag = "TrdeC6a"

    /**
     * Created on first use inside the handler. The same instance makes both the ftpConnect and the
     * ftpUploadFile call.
     */
    private val connectFTP: Func.ConnectFTP by lazy {
        Func.ConnectFTP()
    }

    /**
     * Extra line spacing in pixels, given to setLineSpacing with a multiplier of 1; at 0 the text
     * keeps the font's normal spacing.
     */
    private var lineSpacing = 0f
    /**
     * Name the PDF gets on the FTP server. It is set in the handler only after a successful
     * connection and then sent in the FileData broadcast.
     */
    var mFileNm = ""
    /**
     * Page count handed to Func.doPrint together with the saved file.
     */
    var pageCount: Int = 0
    /**
     * Set when Next starts printing; onResume reads it so that coming back from printing closes
     * this screen.
     */
    var successState = false
    /**
     * Font for every text view in the header and body.
     */
    var typeface: Typeface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before createPDF, because the header and body builders read typeface while they
        // build the views.
        loadTypeface()

        if (supportActionBar != null) supportActionBar!!.hide()

        // createPDF is the base activity's entry point; the listener receives either the saved
        // file or the exception.
        createPDF("Contract", object : PDFUtil.PDFUtilListener {
            // On success the user is told to press Next to print, and the upload starts at once
            // without waiting for Next.
            override fun pdfGenerationSuccess(savedPDFFile: File) {
                Toast.makeText(
                    this@TrdeC6a,
                    "Next 버튼을 눌러 프린트를 할 수 있습니다.", Toast.LENGTH_SHORT
                ).show()

                imageUpload(savedPDFFile)
            }

            // On failure only a toast is shown; nothing is uploaded and the activity stays open.
            override fun pdfGenerationFailure(exception: Exception) {
                Toast.makeText(
                    this@TrdeC6a,
                    "PDF 생성에 문제가 생겼습니다. 계속해서 안된다면 관리자에게 연락주세요.", Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Reads the font asset at most once; later calls keep the face already loaded.
     */
    private fun loadTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, "noto_sans_kr_regular.otf")
        }
    }

    /**
     * Pixel margins shared by the header and the body: 30 above the title and 60 on each side.
     */
    private val marginTop = 30
    private val marginHorizontal = 60

    /**
     * pageIndex is not used, so every page gets the same centred title.
     */
    override fun getHeaderView(pageIndex: Int): PDFHeaderView {
        val headerView = PDFHeaderView(applicationContext)
        val title = PDFHorizontalView(applicationContext)

        val mTitle = SpannableString("금전대차계약서")
        // The span runs from 0 to the title's full length, so the whole title is painted black.
        mTitle.setSpan(ForegroundColorSpan(Color.BLACK), 0, mTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A width of 0 with weight 1 lets the title take all the row's free width, so
        // Gravity.CENTER centres it between the two 60-pixel side margins.
        val mLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1f).apply {
            topMargin = marginTop
            leftMargin = marginHorizontal
            rightMargin = marginHorizontal
        }

        val mTitleText = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.H3).apply {
            view.typeface = typeface
            // With font padding off, the gap above the title is the 30-pixel margin alone.
            view.includeFontPadding = false

            setText(mTitle)
            setLayout(mLayoutParams)

            view.gravity = Gravity.CENTER
        }
        title.addView(mTitleText)

        headerView.addView(title)

        return headerView
    }

    /**
     * Builds the body as one vertical column: the contract articles, the date line, then the
     * signature block for both parties. DateA and DateB are asserted non-null, so a missing date
     * throws NullPointerException while the body is being built.
     */
    override fun getBodyViews(): PDFBody {
        val pdfBody = PDFBody()
        val bodyTable = PDFVerticalView(applicationContext)

        // Shared by the article text and the signature block: wrap-content size, pushed to the end
        // side, with 60-pixel side margins.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.END
            leftMargin = marginHorizontal
            rightMargin = marginHorizontal
        }

		/* -----------------------------------------------------------------------------------------------------------------------*/

        val pdfBodyText1 = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
            view.typeface = typeface
            view.includeFontPadding = false

            // The string template prints a missing UserNm as the text "null" instead of failing.
            val name = "${intent.getStringExtra("UserNm")}"
            // PrceA is read as an Int with default 0. The same value feeds both the Korean-words
            // form and the ₩ figure, so a missing extra shows 0 in both.
            val kor = Func.convertNumToKorea(intent.getIntExtra("PrceA", 0))
            val dig = Func.numberCommaConverter(intent.getIntExtra("PrceA", 0))
            // Both dates must arrive in yyyy-MM-dd form and are reformatted to the yyyy년 MM월 dd일
            // pattern.
            val startDt = Func.getDate(intent.getStringExtra("DateA")!!, "yyyy-MM-dd", "yyyy년 MM월 dd일")
            val endDt = Func.getDate(intent.getStringExtra("DateB")!!, "yyyy-MM-dd", "yyyy년 MM월 dd일")

            // RateA and RateB are Float extras printed with Kotlin's default float text. A rate of
            // 3.5 prints as 3.5, and a missing extra prints as 0.0.
            setText(
				"\n\n$name(이하 “갑”이라고 한다)와 주식회사 예시캐피탈(이하 “을”이라고 한다)은 다음과 같이 금전대차 계약을 체결한다." +
				" \n\n제1조[차용금]" +
				"\n  채권자 “갑”은 “을”에게 일금 ${kor}(₩$dig)을 빌려주고 채무자 “을”은 이것을 차용하였다." +
				" \n\n제2조[기간 및 상환일]" +
				"\n  본 금전대차 기간은 ${startDt}부터 ${endDt}까지 1년으로 한다." +
				" \n\n제3조[이자의 계산 및 중도상환수수료]" +
				"\n  ①\t차용금에 대한 이자는 단리 연 ${intent.getFloatExtra("RateA", 0f)}%로 한다." +
				" \n  ②\t이자의 지급은 계약만료일 “갑”에게 지급한다." +
				" \n  ③\t이자지급시 “을”은 원천징수금액(이자의 27.5%(주민세포함))의 의무를 진다." +
				" \n  ④\t“갑”이 계약기간내 원금의 상환을 요청할 경우 연 ${intent.getFloatExtra("RateB", 0f)}%로 계산하여 지급한다." +
				"\n\n제4조[상환방법]" +
				"\n  “을”의 변제는 “갑”의 주소지에 지참해서 변제하거나 “갑”이 지정하는 은행의 구좌에 송금하여 변제할 수 있다."
			)

            setLayout(layoutParams)
            view.setLineSpacing(lineSpacing, 1f)
        }

        // The 10-pixel top and 20-pixel bottom margins set the date line apart from the articles
        // above and the signature block below.
        val layoutParams3 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.END
            topMargin = 10
            bottomMargin = 20

            leftMargin = marginHorizontal
            rightMargin = marginHorizontal
        }

        val pdfBodyText3 = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
            view.typeface = typeface
            view.includeFontPadding = false

            // Reads DateA again, so the date line shows the same start date as article 2.
            val startDt = Func.getDate(intent.getStringExtra("DateA")!!, "yyyy-MM-dd", "yyyy년 MM월 dd일")

            setText("금전대차일자 :  $startDt")
            view.gravity = Gravity.START
        }
        val pdfDateTable = PDFVerticalView(applicationContext)
        pdfDateTable.addView(pdfBodyText3)

        // Both gravities are set to END to push the date line toward the end edge of the page.
        pdfDateTable.view.gravity = Gravity.END
        pdfDateTable.view.foregroundGravity = Gravity.END

        pdfDateTable.setLayout(layoutParams3)

		/* -----------------------------------------------------------------------------------------------------------------------*/

		val layoutParams4 = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
			// Bottom gravity lines the party label up with the bottom of the image beside it in
			// the same horizontal row.
			gravity = Gravity.BOTTOM
		}

		// Full-width rows starting at the start edge, used for the signature line of the first
		// party.
		val layoutParams7 = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
			gravity = Gravity.START
		}

		val pdfParTab2 = PDFHorizontalView(applicationContext).apply {
			setLayout(layoutParams7)

			view.gravity = Gravity.START
		}

		val pdfBodyText4 = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
			view.typeface = typeface
			view.includeFontPadding = false

			setText("갑 :  ${intent.getStringExtra("UserNm")}")

			view.gravity = Gravity.START or Gravity.BOTTOM
			view.setLineSpacing(lineSpacing, 1f)

			setLayout(layoutParams4)
		}

        // The signature box is 40×20 pixels with a 5-pixel gap after the label; CENTER_INSIDE
        // scales the image to fit inside the box without cropping.
        val layoutParams5 = LinearLayout.LayoutParams(40, 20).apply {
            gravity = Gravity.BOTTOM
            leftMargin = 5
        }

        val pdfBodyImage2 = PDFImageView(applicationContext)
        try {
            // Path to the signature image comes from the image extra; a missing extra throws
            // NullPointerException, which this catch does not handle.
            val file = File(intent.getStringExtra("image")!!)

            pdfBodyImage2.setImageFile(file)
            pdfBodyImage2.setLayout(layoutParams5)
            pdfBodyImage2.view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } catch (e: FileNotFoundException) {
            val dlgIntent = Intent(applicationContext, CommonYesDialog::class.java).apply {
                putExtra("titleText", "서명에 문제가 생겼습니다. 다시 시도해주세요.")
            }
            Func.startPopupActivity(this@TrdeC6a, dlgIntent)

            finish()
        }

		pdfParTab2.addView(pdfBodyText4)
		pdfParTab2.addView(pdfBodyImage2)
		
		val pdfBodyText5 = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
			view.typeface = typeface
			view.includeFontPadding = false

			// maxWidth 300 makes any longer value wrap within 300 pixels.
			setText("주민번호 : ${intent.getStringExtra("Jumin")}")

			view.gravity = Gravity.START
			view.setLineSpacing(lineSpacing, 1f)
			view.maxWidth = 300
		}

		// Shared by both address rows; the 10-pixel bottom gap separates each party's details from
		// the next party.
		val layoutParams6 = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		).apply {
			gravity = Gravity.START
			bottomMargin = 10
		}

		/* -----------------------------------------------------------------------------------------------------------------------*/
		val pdfParTab3 = PDFHorizontalView(applicationContext)
		// The label and the value are separate views in one horizontal row, so a wrapped address
		// value stays in its own column beside the label.
		val pdfBodyText6 = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
			view.typeface = typeface
			view.includeFontPadding = false

			setText("주    소 : ")

			view.gravity = Gravity.START
			view.setLineSpacing(lineSpacing, 1f)
		}
		val pdfBodyText7 = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
			view.typeface = typeface
			view.includeFontPadding = false

			setText("${intent.getStringExtra("Address")}")

			view.gravity = Gravity.START
			view.setLineSpacing(lineSpacing, 1f)
			view.maxWidth = 300
		}

		pdfParTab3.addView(pdfBodyText6)
		pdfParTab3.addView(pdfBodyText7)

		pdfParTab3.setLayout(layoutParams6)
		/* -----------------------------------------------------------------------------------------------------------------------*/

		val layoutParams8 = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		).apply {
			gravity = Gravity.BOTTOM
		}

		val layoutParams9 = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
			gravity = Gravity.START
		}

		val pdfParTab4 = PDFHorizontalView(applicationContext).apply {
			setLayout(layoutParams9)

			view.gravity = Gravity.START
		}

		val pdfBodyText8 = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
			view.typeface = typeface
			view.includeFontPadding = false

			setText("을 : ㈜예시캐피탈")

			view.gravity = Gravity.START or Gravity.BOTTOM
			view.setLineSpacing(lineSpacing, 1f)

			setLayout(layoutParams8)
		}

		// The stamp box is square, 40×40 pixels, unlike the 40×20 signature box.
		val layoutParams10 = LinearLayout.LayoutParams(40, 40).apply {
			gravity = Gravity.BOTTOM
			leftMargin = 5
		}

		val pdfBodyImage3 = PDFImageView(applicationContext)
		try {
			// The stamp comes from the app's drawable resources, not from a file.
			pdfBodyImage3.setImageResource(R.drawable.dure_stamp)

			pdfBodyImage3.setLayout(layoutParams10)
			pdfBodyImage3.view.scaleType = ImageView.ScaleType.CENTER_INSIDE
		} catch (e: FileNotFoundException) {
			val dlgIntent = Intent(applicationContext, CommonYesDialog::class.java).apply {
				putExtra("titleText", "서명에 문제가 생겼습니다. 다시 시도해주세요.")
			}
			Func.startPopupActivity(this@TrdeC6a, dlgIntent)

			finish()
		}

		pdfParTab4.addView(pdfBodyText8)
		pdfParTab4.addView(pdfBodyImage3)

		val pdfBodyText9 = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
			view.typeface = typeface
			view.includeFontPadding = false

			setText("사업자등록번호 : 000-00-00000")

			view.gravity = Gravity.START
			view.setLineSpacing(lineSpacing, 1f)
			view.maxWidth = 300
		}

		/* -----------------------------------------------------------------------------------------------------------------------*/
		val pdfParTab5 = PDFHorizontalView(applicationContext)
		val pdfBodyText10 = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
			view.typeface = typeface
			view.includeFontPadding = false

			setText("주    소 : ")

			view.gravity = Gravity.START
			view.setLineSpacing(lineSpacing, 1f)
		}
		val pdfBodyText11 = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
			view.typeface = typeface
			view.includeFontPadding = false

			setText("서울특별시 중구 예시로 1 (예시동)")

			view.gravity = Gravity.START
			view.setLineSpacing(lineSpacing, 1f)
			view.maxWidth = 300
		}

		pdfParTab5.addView(pdfBodyText10)
		pdfParTab5.addView(pdfBodyText11)

		pdfParTab5.setLayout(layoutParams6)
		/* -----------------------------------------------------------------------------------------------------------------------*/

		val pdfBodyTable = PDFVerticalView(applicationContext)
		pdfBodyTable.addView(pdfParTab2)			// 갑
		pdfBodyTable.addView(pdfBodyText5)			// 주민번호
		pdfBodyTable.addView(pdfParTab3)			// 갑 주소
		pdfBodyTable.addView(pdfParTab4)			// 을
		pdfBodyTable.addView(pdfBodyText9)			// 사업자 번호
		pdfBodyTable.addView(pdfParTab5)			// 을 주소

		// The party block uses the same end gravity and shared layoutParams as the article text,
		// so both share the 60-pixel side margins.
		pdfBodyTable.view.gravity = Gravity.END
		pdfBodyTable.view.foregroundGravity = Gravity.END

		pdfBodyTable.setLayout(layoutParams)

		// The order of these adds is the order the blocks appear on the page.
		bodyTable.addView(pdfBodyText1)
		bodyTable.addView(pdfDateTable)
		bodyTable.addView(pdfBodyTable)

		pdfBody.addView(bodyTable)
        return pdfBody
    }

    /**
     * The base activity calls this when Next is pressed; the file's own name is passed as the
     * print job name.
     */
    override fun onNextClicked(savedPDFFile: File) {
        successState = true

        Func.doPrint(this, savedPDFFile.name, pageCount, savedPDFFile)
    }

    /**
     * The first onResume after creation sees successState false, so the screen stays; after
     * printing it is true and the activity closes.
     */
    override fun onResume() {
        super.onResume()
        if (successState) finish()
    }

    /**
     * Because the Handler uses the main looper, the FTP work in handleMessage runs on the main
     * thread, which is why imageUpload relaxes the thread policy first.
     */
    private val handler: Handler = @SuppressLint("HandlerLeak")
	object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // result stays false if ftpConnect throws, so an exception ends in the failure log
            // branch.
            var result = false
            try {
                /* FTP 접속 정보 */
				val server = com.ixdetec.stocksystem.BuildConfig.FTP_HOST
				val ftpInfo = "ftp.upload.example|UploadUser"
				val passwd = "FTP_PASSWORD"
				val port = com.ixdetec.stocksystem.BuildConfig.FTP_PORT

				result = connectFTP.ftpConnect(server, ftpInfo, passwd, port)
            } catch (e: Exception) {
            }

            Func.log(classTag, "Connection status : $result")
            if (result) {
                // The name is the value from Sson.CeUser, then the current epoch milliseconds,
                // then .pdf. For example, a value of ab at 1234 ms gives ab1234.pdf, so repeat
                // uploads get different names.
                mFileNm = "${Sson.CeUser(applicationContext)}${System.currentTimeMillis()}.pdf"

                // msg.obj holds the local path that imageUpload stored.
                val path = msg.obj.toString()
                val path2 = "/dure/"

                Func.log(classTag, "Connection Success : imageUpload, path : $path, fileName : $mFileNm, directory : $path2")
                // Uploads into the /dure/ directory under the generated name. The request and
                // broadcast below run after this call returns, in the same branch.
                connectFTP.ftpUploadFile(path, mFileNm, path2)

				val commDet = "N15"
				// Sends the N15 command through Okhp, with the callback defined below handling the
				// result.
				Okhp.networkData(this@TrdeC6a, null, callback, commDet)

				// The FileData broadcast carries CeDest from this activity's intent (0 if absent)
				// and the uploaded name, for any receiver in this process registered for that
				// action.
				val filterIntent = Intent("FileData")
				val rcvCeDest = intent.getIntExtra("CeDest", 0)

				filterIntent.putExtra("CeDest", rcvCeDest)
				filterIntent.putExtra("FileNm", mFileNm)

				LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(filterIntent)
            } else {
                Func.log(classTag, "Connection failed : imageUpload")
            }
        }
    }

    /**
     * Called from the PDF success callback on the main thread. It sets a permit-all policy for
     * this thread, then queues the path. The handler runs the message after the current callback
     * returns.
     */
    private fun imageUpload(pdfFile: File) {
        /* Handler 에 network 작업이 들어가야함 */
        val handlerPolicy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(handlerPolicy)

		val messages = handler.obtainMessage()
		messages.obj = pdfFile.path
		handler.sendMessage(messages)
    }

    /**
     * Failures go to Func.callbackFail; responses go to Okhp.onModeResponse along with this same
     * callback.
     */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@TrdeC6a, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@TrdeC6a, null, response, this)
        }
    }

    /**
     * Returning null here and in getWatermarkView means pages have no footer and no watermark.
     */
    override fun getFooterView(pageIndex: Int): PDFFooterView? {
        return null
    }

    override fun getWatermarkView(forPage: Int): PDFImageView? {
        return null
    }
}
