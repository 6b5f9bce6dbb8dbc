// Stand-in for the unserved library PDF creator (com.tejpratapsingh.pdfcreator): only the members this app calls, written from the app's callers.
package com.tejpratapsingh.pdfcreator.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.DeflaterOutputStream

object PDFUtil {
    // 페이지마다 drawPage 로 그려 PDF 파일로 쓴다
    internal fun writePdf(file: File, pageCount: Int, width: Int, height: Int, drawPage: (Int, Canvas) -> Unit) {
        file.parentFile?.mkdirs()
        try {
            val document = PdfDocument()
            try {
                for (index in 0 until pageCount) {
                    val page = document.startPage(PdfDocument.PageInfo.Builder(width, height, index + 1).create())
                    drawPage(index, page.canvas)
                    document.finishPage(page)
                }
                file.outputStream().use { document.writeTo(it) }
            } finally {
                document.close()
            }
        } catch (e: IllegalStateException) {
            // PdfDocument 의 네이티브 코드가 없는 호스트(Robolectric)에서는 그 페이지들을 그림으로 담아 PDF 를 쓴다
            writeImagePdf(file, pageCount, width, height, drawPage)
        }
    }

    private fun writeImagePdf(file: File, pageCount: Int, width: Int, height: Int, drawPage: (Int, Canvas) -> Unit) {
        val out = ByteArrayOutputStream()
        val offsets = ArrayList<Int>()
        fun addObject(dictionary: String, stream: ByteArray? = null) {
            offsets.add(out.size())
            out.write("${offsets.size} 0 obj\n$dictionary\n".toByteArray())
            if (stream != null) {
                out.write("stream\n".toByteArray())
                out.write(stream)
                out.write("\nendstream\n".toByteArray())
            }
            out.write("endobj\n".toByteArray())
        }
        out.write("%PDF-1.4\n".toByteArray())
        addObject("<< /Type /Catalog /Pages 2 0 R >>")
        addObject("<< /Type /Pages /Kids [${(0 until pageCount).joinToString(" ") { "${3 + it * 3} 0 R" }}] /Count $pageCount >>")
        for (index in 0 until pageCount) {
            val bitmap = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.scale(2f, 2f)
            drawPage(index, canvas)
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val rgb = ByteArray(pixels.size * 3)
            pixels.forEachIndexed { i, pixel ->
                val color = if (pixel ushr 24 == 0) -1 else pixel
                rgb[i * 3] = (color shr 16).toByte()
                rgb[i * 3 + 1] = (color shr 8).toByte()
                rgb[i * 3 + 2] = color.toByte()
            }
            val image = ByteArrayOutputStream()
            DeflaterOutputStream(image).use { it.write(rgb) }
            val content = "q $width 0 0 $height 0 0 cm /Im0 Do Q".toByteArray()
            val page = 3 + index * 3
            addObject("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $width $height] /Resources << /XObject << /Im0 ${page + 2} 0 R >> >> /Contents ${page + 1} 0 R >>")
            addObject("<< /Length ${content.size} >>", content)
            addObject("<< /Type /XObject /Subtype /Image /Width ${bitmap.width} /Height ${bitmap.height} /ColorSpace /DeviceRGB " +
                "/BitsPerComponent 8 /Filter /FlateDecode /Length ${image.size()} >>", image.toByteArray())
        }
        val xref = out.size()
        out.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { out.write("%010d 00000 n \n".format(it).toByteArray()) }
        out.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        file.writeBytes(out.toByteArray())
    }

    interface PDFUtilListener {
        fun pdfGenerationSuccess(savedPDFFile: File)

        fun pdfGenerationFailure(exception: Exception)
    }
}
