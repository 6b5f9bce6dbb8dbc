/*
 * Shows a PDF document fetched over FTP. On creation it fills the title from the launching intent
 * and wires the back button. It then starts a worker thread that connects to the build's host and
 * port and downloads the named file from a fixed remote directory into the app cache. The file is
 * then rendered in the PDF view on the UI thread. A loading overlay is shown before the thread
 * starts and is hidden on the connection-failure, rejected-name and success paths.
 */
package com.ixdetec.stocksystem.stok.prce

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdetec.stocksystem.BuildConfig
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.SubActivity
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import kotlin.concurrent.thread

class PrceC : SubActivity(TransitionMode.HORIZON) {

    val classTag = "PrceC"
    private val connectFTP : Func.ConnectFTP by lazy { Func.ConnectFTP() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.prce_c)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    // initialize
    private fun init() {
        initPdfView()
        initTitle()
        initButton()
    }

    // init Button
    private fun initButton() {
        findViewById<RelativeLayout>(R.id.prceCBackButton).setOnClickListener {
            finish()
        }
    }

    // init Title
    private fun initTitle() {
        findViewById<TextView>(R.id.prceCTitle).text = intent.getStringExtra("Title")
    }

    // init PDF
    private fun initPdfView() {
        findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.VISIBLE

        // Network I/O runs off the main thread, so every view change inside this block is posted
        // back with runOnUiThread.
        thread(start = true) {
            var connected = false
            // A connect that throws is only printed and leaves connected false, so it takes the
            // same failure branch as a refused login.
            try { connected = connectFTP.ftpConnect(BuildConfig.FTP_HOST, "ftp.stock.example|UploadUser", "FTP_PASSWORD", BuildConfig.FTP_PORT) } catch (e : Exception) { e.printStackTrace() }

            if (connected) {
                val fileNm = intent.getStringExtra("FileNm") ?: ""
                val directory = "/dure/"

                val file = File(cacheDir, fileNm)
                // Rejects names that resolve outside the cache, e.g. "../x.pdf" canonicalizes to
                // cacheDir's parent and fails the prefix check; the overlay is hidden first so the
                // screen is not left loading.
                if (!isInsideDir(cacheDir, file)) {
                    Func.log(classTag, "Invalid file name : imageDownload, fileName : $fileNm")
                    runOnUiThread {
                        findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.GONE
                    }
                    return@thread
                }

                Func.log(classTag, "Connection Success : imageDownload, , fileName : $fileNm, directory : $directory")
                // The local target is the same path as file, so the viewer below opens exactly
                // what was downloaded.
                connectFTP.ftpDownloadFile("$directory$fileNm", "$cacheDir/$fileNm")

                runOnUiThread {
                    val loading = findViewById<FrameLayout>(R.id.loadingLayout)
                    val builder = findViewById<PDFView>(R.id.prceCPdfView).fromFile(file)

                    builder.swipeHorizontal(false)
                    findViewById<PDFView>(R.id.prceCPdfView).setMinZoom(2.0f)

                    // Runs after pages render, re-fitting page 0 to the width and turning on
                    // best-quality rendering.
                    builder.onRender { page ->
                        Func.displaySize(this, false)
                        Func.displaySize(this, true)

                        findViewById<PDFView>(R.id.prceCPdfView).fitToWidth(0)
                        findViewById<PDFView>(R.id.prceCPdfView).useBestQuality(true)
                    }
                    builder.load()

                    // The overlay is hidden as soon as loading is queued, not after the first
                    // render.
                    loading.visibility = View.GONE
                }

            } else {
                Func.log(classTag, "Connection failed : imageDownload")
                runOnUiThread {
                    findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.GONE
                }
            }
        }
    }

    // check that the file lies inside the base directory
    private fun isInsideDir(base: File, file: File): Boolean {
        // The trailing separator keeps sibling names out: with base /data/cache,
        // "/data/cache2/a.pdf" does not start with "/data/cache/" and is refused, as is the base
        // directory itself.
        val basePath = base.canonicalPath + File.separator
        return file.canonicalPath.startsWith(basePath)
    }
}
