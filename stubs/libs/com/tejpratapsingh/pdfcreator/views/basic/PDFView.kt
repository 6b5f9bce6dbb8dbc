// Stand-in for the unserved library PDF creator (com.tejpratapsingh.pdfcreator): only the members this app calls, written from the app's callers.
package com.tejpratapsingh.pdfcreator.views.basic

import android.view.View
import android.view.ViewGroup

/**
 * A piece of a PDF page: an Android view that PDFCreatorActivity lays out at page width and draws on the page.
 */
abstract class PDFView {
    abstract val view: View

    fun setLayout(layoutParams: ViewGroup.LayoutParams): PDFView {
        view.layoutParams = layoutParams
        return this
    }
}
