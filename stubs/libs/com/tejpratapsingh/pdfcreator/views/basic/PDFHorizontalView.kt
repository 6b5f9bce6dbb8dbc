// Stand-in for the unserved library PDF creator (com.tejpratapsingh.pdfcreator): only the members this app calls, written from the app's callers.
package com.tejpratapsingh.pdfcreator.views.basic

import android.content.Context
import android.widget.LinearLayout

/**
 * Puts its children side by side.
 */
class PDFHorizontalView(context: Context) : PDFView() {
    override val view: LinearLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    fun addView(child: PDFView): PDFHorizontalView {
        view.addView(child.view)
        return this
    }
}
