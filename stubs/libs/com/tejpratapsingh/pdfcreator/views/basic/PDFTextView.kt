// Stand-in for the unserved library PDF creator (com.tejpratapsingh.pdfcreator): only the members this app calls, written from the app's callers.
package com.tejpratapsingh.pdfcreator.views.basic

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView

/**
 * Black text of the given size (in page points; a page is 595 x 842).
 */
class PDFTextView(context: Context, textSize: PDF_TEXT_SIZE) : PDFView() {
    override val view: TextView = TextView(context).apply {
        setTextColor(Color.BLACK)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.size)
    }

    fun setText(text: CharSequence): PDFTextView {
        view.text = text
        return this
    }

    @Suppress("ClassName")
    enum class PDF_TEXT_SIZE(val size: Float) {
        H3(18f),
        P(11f)
    }
}
