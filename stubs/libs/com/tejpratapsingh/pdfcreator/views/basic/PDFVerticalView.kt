// Stand-in for the unserved library PDF creator (com.tejpratapsingh.pdfcreator): only the members this app calls, written from the app's callers.
package com.tejpratapsingh.pdfcreator.views.basic

import android.content.Context
import android.widget.LinearLayout

/**
 * Stacks its children top to bottom.
 */
open class PDFVerticalView(context: Context) : PDFView() {
    override val view: LinearLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    fun addView(child: PDFView): PDFVerticalView {
        view.addView(child.view)
        return this
    }
}
