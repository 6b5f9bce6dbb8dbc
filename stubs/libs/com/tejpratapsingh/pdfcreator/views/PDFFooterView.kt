// Stand-in for the unserved library PDF creator (com.tejpratapsingh.pdfcreator): only the members this app calls, written from the app's callers.
package com.tejpratapsingh.pdfcreator.views

import android.content.Context
import com.tejpratapsingh.pdfcreator.views.basic.PDFVerticalView

/**
 * Drawn at the bottom of each page.
 */
class PDFFooterView(context: Context) : PDFVerticalView(context)
