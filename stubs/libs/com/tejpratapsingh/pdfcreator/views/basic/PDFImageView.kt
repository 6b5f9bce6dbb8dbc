// Stand-in for the unserved library PDF creator (com.tejpratapsingh.pdfcreator): only the members this app calls, written from the app's callers.
package com.tejpratapsingh.pdfcreator.views.basic

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import java.io.File
import java.io.FileNotFoundException

/**
 * An image on the page, from a file or a drawable resource.
 */
class PDFImageView(context: Context) : PDFView() {
    override val view: ImageView = ImageView(context)

    @Throws(FileNotFoundException::class)
    fun setImageFile(file: File): PDFImageView {
        if (!file.exists()) throw FileNotFoundException(file.path)
        view.setImageBitmap(BitmapFactory.decodeFile(file.path))
        return this
    }

    @Throws(FileNotFoundException::class)
    fun setImageResource(resId: Int): PDFImageView {
        view.setImageResource(resId)
        return this
    }
}
