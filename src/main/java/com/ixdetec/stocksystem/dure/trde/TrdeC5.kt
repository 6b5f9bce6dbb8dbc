/*
 * Collects a number typed into trdeC5Jumin, an address and a hand-drawn signature, then forwards
 * them to TrdeC6a together with values received from the previous screen. initCanvas sizes the
 * drawing area after layout and attaches a MyView. MyView's onTouchEvent records Pen points, and
 * onDraw replays them as joined strokes. On the confirm button the number is checked against a
 * pattern and gets a dash at index 6. The MyView contents are then rendered to a bitmap and saved
 * through Func, and the activity finishes after starting the next one. The clear button empties
 * the recorded points.
 */
package com.ixdetec.stocksystem.dure.trde

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog

import java.util.regex.Pattern

class TrdeC5 : SubActivity(SubActivity.TransitionMode.HORIZON) {
    val classTag = "TrdeC5"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_c_5_a)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState);
        init()
    }

    private fun init() {
        initTitle()
        initButtonClick()
        initCanvas()
    }

    /**
     * Assigned only inside the block posted by initCanvas, so both button handlers rely on that
     * block having run before they use it.
     */
    lateinit var mMyView: MyView
    private fun initCanvas() {
        // post defers the sizing until the layout has been measured. The width is the
        // Func.displaySize value minus Func.dpToPx(this, 32) minus 2 more pixels, and the height
        // is half of that; if those calls give 1080 and 84, the area becomes 994 wide and 497
        // high.
        findViewById<LinearLayout>(R.id.trdeC5CanvasLayout).post {
            val param = findViewById<LinearLayout>(R.id.trdeC5CanvasLayout).layoutParams as LinearLayout.LayoutParams
            val param2 = findViewById<LinearLayout>(R.id.trdeC5Canvas).layoutParams as LinearLayout.LayoutParams
            Func.log("test!@#","param.height : "+ param.height)
            Func.log("test!@#","param2.height : "+ param2.height)

            val fullSize = Func.displaySize(this, false) -
                    Func.dpToPx(this, 32)

            val fullSize2 = fullSize-2

            Func.log("test!@#","fullSize : $fullSize2")
            param.width = fullSize2
            param.height = fullSize2.times(0.5F).toInt()
            Func.log("test!@#","fullSize*(2F/3F) : ${fullSize2.times(0.5F)}")

            findViewById<LinearLayout>(R.id.trdeC5CanvasLayout).layoutParams = param

            mMyView = MyView(this)
            findViewById<LinearLayout>(R.id.trdeC5Canvas).addView(mMyView)
            onConfigurationChanged(Resources.getSystem().configuration)
        }
    }

    private fun initButtonClick() {
        findViewById<LinearLayout>(R.id.trdeC5ButtonA).setOnClickListener {
            // Checks run in the order empty number, number pattern, empty address. The first
            // failure shows a CommonYesDialog, focuses the field concerned and leaves the handler
            // without navigating.
            if(findViewById<EditText>(R.id.trdeC5Jumin).text.toString() == ""){
                val intent = Intent(this, CommonYesDialog::class.java)
                intent.putExtra("titleText", "주민등록번호를 입력해주세요.")
                Func.startPopupActivity(this, intent)
                findViewById<EditText>(R.id.trdeC5Jumin).requestFocus()
                return@setOnClickListener
            }
            val juminStr = StringBuffer()
            juminStr.append(findViewById<EditText>(R.id.trdeC5Jumin).text.toString())
            // Pattern.matches needs the whole text to match: two digits, a pair that is 0x or
            // 10–12, a pair 01–31, any number of dashes, a digit 1–4, then six digits. After a
            // match a dash is put at index 6 unless one is already there, so 9001011234567 becomes
            // 900101-1234567.
            if(!Pattern.matches("\\d{2}([0]\\d|[1][0-2])([0][1-9]|[1-2]\\d|[3][0-1])[-]*[1-4]\\d{6}"
                    , juminStr.toString())){
                val intent = Intent(this, CommonYesDialog::class.java)
                intent.putExtra("titleText", "주민등록번호를 확인해주세요.")
                Func.startPopupActivity(this, intent)
                findViewById<EditText>(R.id.trdeC5Jumin).requestFocus()
                return@setOnClickListener
            } else{
                // 이미 '-'가 입력된 경우에는 다시 넣지 않는다
                if (juminStr[6] != '-') juminStr.insert(6, "-")
            }
            if(findViewById<EditText>(R.id.trdeC5Address).text.toString() == ""){
                val intent = Intent(this, CommonYesDialog::class.java)
                intent.putExtra("titleText", "주소를 입력해주세요.")
                Func.startPopupActivity(this, intent)
                findViewById<EditText>(R.id.trdeC5Address).requestFocus()
                return@setOnClickListener
            }

            // Numeric extras copied from the incoming intent fall back to 0 or 0F when absent,
            // while absent string extras pass on as null.
            val intent = Intent(this, TrdeC6a :: class.java)
            intent.putExtra("Jumin", juminStr.toString())
            intent.putExtra("Address", findViewById<EditText>(R.id.trdeC5Address).text.toString())
            // The signature is rendered and saved at this point, so whatever MyView shows when the
            // button is tapped is what TrdeC6a receives.
            intent.putExtra("image", mMyView.getCurrentCanvasFileName())
            intent.putExtra("CeDest", getIntent().getIntExtra("CeDest", 0))
            intent.putExtra("UserNm", getIntent().getStringExtra("UserNm"))
            intent.putExtra("DateA", getIntent().getStringExtra("DateA"))
            intent.putExtra("DateB", getIntent().getStringExtra("DateB"))
            intent.putExtra("RateA", getIntent().getFloatExtra("RateA", 0F))
            intent.putExtra("RateB", getIntent().getFloatExtra("RateB", 0F))
            intent.putExtra("PrceA", getIntent().getIntExtra("PrceA", 0))

            startActivity(intent)
            // finish removes this screen, so going back from TrdeC6a does not return here.
            finish()
        }
        findViewById<LinearLayout>(R.id.trdeC5ButtonB).setOnClickListener{
            mMyView.clearScreen()
        }
    }

    private fun initTitle() {
        getIntent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun createPDF() {}

    inner class MyView(context: Context) : View(context) {
        /**
         * Every touch point in arrival order. onDraw replays it from the start on each redraw, and
         * clearScreen is the only place that empties it.
         */
        private val drawCommandList: ArrayList<Pen> = ArrayList()
        var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        var color = Color.BLACK //선의 기본 색상
        var size: Int = 20 //선의 기본 굵기

        fun getCurrentCanvasFileName(): String {

            // Bitmap.createBitmap throws for a zero width or height, so this needs the view to
            // have been laid out. draw goes through onDraw, giving the white background plus
            // strokes, and the result is whatever name Func.saveBitmapToJpeg returns for "sign".
            val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            draw(Canvas(b))
            return Func.saveBitmapToJpeg(context, b, "sign")
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(Color.WHITE) //화면 바탕을 하얀색으로..
            val max = drawCommandList.size
            if (max > 0) {
                var index = 0
                do {
                    // index has already been advanced past pen, so index − 2 addresses the
                    // preceding point. This relies on a start point coming before any move point
                    // in the list.
                    val pen = drawCommandList[index++]
                    paint.color = pen.color
                    paint.strokeWidth = pen.size.toFloat()
                    if (pen.isMove) {
                        val pen2 = drawCommandList[index - 2]
                        canvas.drawLine(pen2.x, pen2.y, pen.x, pen.y, paint)
                        // A filled circle at the segment start, with a diameter equal to the
                        // stroke width, rounds the joint between consecutive segments.
                        canvas.drawCircle(
                            pen2.x, pen2.y, pen.size.toFloat() / 2,
                            paint
                        )
                    }
                } while (index < max)
            }
        }

        override fun onTouchEvent(e: MotionEvent): Boolean {
            // Only ACTION_DOWN opens a new stroke. Every other action, including ACTION_UP, is
            // stored as a move and so is joined to the previous point.
            val state = if(e.action == MotionEvent.ACTION_DOWN) Pen.STATE_START else Pen.STATE_MOVE //터치를 시작한 상태 또는 이어서 그리는 상태
            drawCommandList.add(Pen(e.x, e.y, state, color, size)) //점을 추가한다
            invalidate() //안드로이드에게 onDraw() 함수를 다시 호출하라고 알린다.
            // Returning true claims the gesture, so the later MOVE and UP events keep arriving at
            // this view.
            return true
        }

        fun clearScreen() {
            drawCommandList.clear()
            invalidate()
        }
    }

    /**
     * One recorded touch point, with the colour and width that were current when it was taken.
     */
    class Pen(
        var x: Float, //선이 그려진 x 좌표
        var y: Float, //선이 그려진 y 좌표
        var moveStatus: Int, //선이 그려진 터치 상태값.
        var color: Int, //선의 색상
        var size: Int
    ) { //선의 굵기
        /**
         * True only for STATE_MOVE, which tells onDraw to connect this point to the one before it.
         */
        val isMove: Boolean //이전 점과 이어서 그려야 할지를 판단
            get() = if (moveStatus == STATE_MOVE) true else false

        companion object {
            const val STATE_START = 0 //터치를 시작한 상태
            const val STATE_MOVE = 1 //이어서 그리는 상태
        }
    }
}
