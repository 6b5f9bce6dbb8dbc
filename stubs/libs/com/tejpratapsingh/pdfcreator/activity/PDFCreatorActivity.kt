// Stand-in for the unserved library PDF creator (com.tejpratapsingh.pdfcreator): only the members this app calls, written from the app's callers.
package com.tejpratapsingh.pdfcreator.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.tejpratapsingh.pdfcreator.utils.PDFUtil
import com.tejpratapsingh.pdfcreator.views.PDFBody
import com.tejpratapsingh.pdfcreator.views.PDFFooterView
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView
import com.tejpratapsingh.pdfcreator.views.basic.PDFImageView
import java.io.File

/**
 * Builds a PDF from the subclass's header, body, footer and watermark views: the views are laid out at page
 * width (595 x 842 points, A4), the body flows over as many pages as it needs, and each page is drawn with
 * android.graphics.pdf.PdfDocument into filesDir/<name>.pdf. The screen previews the pages, and its Next
 * button hands the saved file to onNextClicked.
 */
abstract class PDFCreatorActivity : AppCompatActivity() {

    private lateinit var pagesLayout: LinearLayout
    private lateinit var nextButton: Button
    private var savedPDFFile: File? = null

    abstract fun getHeaderView(pageIndex: Int): PDFHeaderView

    abstract fun getBodyViews(): PDFBody

    abstract fun getFooterView(pageIndex: Int): PDFFooterView?

    abstract fun getWatermarkView(forPage: Int): PDFImageView?

    abstract fun onNextClicked(savedPDFFile: File)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        pagesLayout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(ScrollView(this).apply { addView(pagesLayout) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        nextButton = Button(this).apply {
            text = "Next"
            isEnabled = false
            setOnClickListener { savedPDFFile?.let { onNextClicked(it) } }
        }
        root.addView(nextButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
    }

    fun createPDF(fileName: String, listener: PDFUtil.PDFUtilListener) {
        try {
            // 본문 뷰를 차례로 쌓다가 페이지가 차면 다음 페이지로 넘긴다
            val bodyViews = getBodyViews().childViews.map { measured(wrap(it.view)) }
            val pages = ArrayList<ArrayList<View>>()
            var used = Int.MAX_VALUE
            for (view in bodyViews) {
                val index = pages.size
                val room = PAGE_HEIGHT - measuredHeight(getHeaderView(index).view) - measuredHeight(getFooterView(index)?.view)
                if (pages.isEmpty() || used + view.measuredHeight > room) {
                    pages.add(ArrayList())
                    used = 0
                }
                pages.last().add(view)
                used += view.measuredHeight
            }
            if (pages.isEmpty()) pages.add(ArrayList())

            val file = File(filesDir, "$fileName.pdf")
            PDFUtil.writePdf(file, pages.size, PAGE_WIDTH, PAGE_HEIGHT) { index, canvas -> drawPage(canvas, index, pages[index]) }
            pagesLayout.removeAllViews()
            pages.forEachIndexed { index, views ->
                val bitmap = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888)
                drawPage(Canvas(bitmap), index, views)
                pagesLayout.addView(ImageView(this).apply {
                    adjustViewBounds = true
                    setImageBitmap(bitmap)
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            savedPDFFile = file
            nextButton.isEnabled = true
            listener.pdfGenerationSuccess(file)
        } catch (e: Exception) {
            listener.pdfGenerationFailure(e)
        }
    }

    private fun drawPage(canvas: Canvas, index: Int, bodyViews: List<View>) {
        canvas.drawColor(Color.WHITE)
        val header = measured(getHeaderView(index).view)
        var top = header.measuredHeight
        drawAt(canvas, header, 0)
        for (view in bodyViews) {
            drawAt(canvas, view, top)
            top += view.measuredHeight
        }
        getFooterView(index)?.view?.let { drawAt(canvas, measured(it), PAGE_HEIGHT - it.measuredHeight) }
        getWatermarkView(index)?.view?.let { drawAt(canvas, measured(wrap(it)), (PAGE_HEIGHT - it.measuredHeight) / 2) }
    }

    private fun drawAt(canvas: Canvas, view: View, top: Int) {
        canvas.save()
        canvas.translate(0f, top.toFloat())
        view.draw(canvas)
        canvas.restore()
    }

    // 레이아웃 여백과 gravity 가 적용되도록 페이지 폭의 세로 LinearLayout 에 넣는다
    private fun wrap(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(view)
        }
    }

    private fun measured(view: View): View {
        view.measure(View.MeasureSpec.makeMeasureSpec(PAGE_WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, PAGE_WIDTH, view.measuredHeight)
        return view
    }

    private fun measuredHeight(view: View?) = if (view == null) 0 else measured(view).measuredHeight

    companion object {
        private const val PAGE_WIDTH = 595
        private const val PAGE_HEIGHT = 842
    }
}
