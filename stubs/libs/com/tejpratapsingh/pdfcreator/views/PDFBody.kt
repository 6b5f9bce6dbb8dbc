// Stand-in for the unserved library PDF creator (com.tejpratapsingh.pdfcreator): only the members this app calls, written from the app's callers.
package com.tejpratapsingh.pdfcreator.views

import com.tejpratapsingh.pdfcreator.views.basic.PDFView

/**
 * The document's body: its views are placed one under another and flow on to a new page when a page is full.
 */
class PDFBody {
    val childViews = ArrayList<PDFView>()

    fun addView(child: PDFView): PDFBody {
        childViews.add(child)
        return this
    }
}
