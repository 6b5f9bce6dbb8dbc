// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting): only the members this app calls, written from the app's callers.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * Draws the lines of its LineData on a Canvas: grid, axis lines and tick labels, the filled area, the
 * line, circles and values, the legend; drag and pinch/double-tap zoom, and a tap highlights the nearest point.
 */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val legend = Legend()
    /**
     * This description is kept but onDraw never draws it; MPAndroidChart draws an enabled
     * description's text near the lower right corner of the chart.
     */
    val description = Description()

    var data: LineData? = null
        set(value) {
            field = value
            highlighted = null
            invalidate()
        }

    private var touchEnabled = true
    private var scaleXEnabled = true
    private var scaleYEnabled = true
    private var pinchZoom = false
    private var doubleTapToZoom = true
    private var drawBorders = false
    private var drawGridBackground = false
    private var offsets: RectF? = null

    // 앱은 isDragEnabled = x 와 setDragEnabled(x) 를 모두 쓴다
    @set:JvmName("assignDragEnabled")
    var isDragEnabled = true

    private var phaseX = 1f
    private var phaseY = 1f
    private var zoomX = 1f
    private var zoomY = 1f
    private var panX = 0f
    private var panY = 0f
    private var highlighted: Entry? = null
    private val content = RectF()
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
    }
    private val numberFormat = DecimalFormat("#,##0.##")

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            highlight(e.x)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (doubleTapToZoom) zoom(1.4f, 1.4f, e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (isDragEnabled) pan(distanceX, distanceY)
            return true
        }
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factorX = if (pinchZoom || detector.previousSpanX == 0f) detector.scaleFactor else detector.currentSpanX / detector.previousSpanX
            val factorY = if (pinchZoom || detector.previousSpanY == 0f) detector.scaleFactor else detector.currentSpanY / detector.previousSpanY
            zoom(factorX, factorY, detector.focusX, detector.focusY)
            return true
        }
    })

    fun animateXY(durationMillisX: Int, durationMillisY: Int) {
        animatePhase(durationMillisX) { phaseX = it }
        animatePhase(durationMillisY) { phaseY = it }
    }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setDragEnabled(enabled: Boolean) {
        isDragEnabled = enabled
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleXEnabled = enabled
        scaleYEnabled = enabled
    }

    fun setScaleXEnabled(enabled: Boolean) {
        scaleXEnabled = enabled
    }

    fun setScaleYEnabled(enabled: Boolean) {
        scaleYEnabled = enabled
    }

    fun setPinchZoom(enabled: Boolean) {
        pinchZoom = enabled
    }

    fun setDoubleTapToZoomEnabled(enabled: Boolean) {
        doubleTapToZoom = enabled
    }

    fun setDrawBorders(enabled: Boolean) {
        drawBorders = enabled
    }

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    fun setViewPortOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        offsets = RectF(left, top, right, bottom)
        invalidate()
    }

    private fun animatePhase(duration: Int, apply: (Float) -> Unit) {
        if (duration <= 0) {
            apply(1f)
            invalidate()
            return
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration.toLong()
            addUpdateListener {
                apply(it.animatedValue as Float)
                invalidate()
            }
        }.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled || data == null) return false
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        return true
    }

    private fun zoom(factorX: Float, factorY: Float, focusX: Float, focusY: Float) {
        if (scaleXEnabled) {
            val newZoom = (zoomX * factorX).coerceIn(1f, 20f)
            val fromLeft = focusX - content.left
            panX = (panX + fromLeft) * (newZoom / zoomX) - fromLeft
            zoomX = newZoom
        }
        if (scaleYEnabled) {
            val newZoom = (zoomY * factorY).coerceIn(1f, 20f)
            val fromBottom = content.bottom - focusY
            panY = (panY + fromBottom) * (newZoom / zoomY) - fromBottom
            zoomY = newZoom
        }
        pan(0f, 0f)
    }

    private fun pan(distanceX: Float, distanceY: Float) {
        panX = (panX + distanceX).coerceIn(0f, content.width() * (zoomX - 1f))
        panY = (panY - distanceY).coerceIn(0f, content.height() * (zoomY - 1f))
        invalidate()
    }

    // 누른 곳에서 가장 가까운 점을 강조 (다시 누르면 해제)
    private fun highlight(touchX: Float) {
        // Only the first data set that allows highlighting is searched, and only by x distance;
        // MPAndroidChart looks through every data set and also takes the touch's distance in y
        // into account.
        val dataSet = data?.dataSets?.firstOrNull { it.isHighlightEnabled } ?: return
        val nearest = dataSet.entries.minByOrNull { abs(pixelX(it.x) - touchX) } ?: return
        highlighted = if (highlighted === nearest) null else nearest
        invalidate()
    }

    private var minX = 0f
    private var maxX = 1f
    private var minY = 0f
    private var maxY = 1f

    private fun pixelX(x: Float) = content.left + (x - minX) / (maxX - minX) * content.width() * zoomX - panX

    private fun pixelY(y: Float) = content.bottom - (y - minY) * phaseY / (maxY - minY) * content.height() * zoomY + panY

    private fun dp(value: Float) = value * density

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val lineData = data
        val entries = lineData?.dataSets?.flatMap { it.entries }.orEmpty()
        if (lineData == null || entries.isEmpty()) {
            textPaint.color = Color.rgb(247, 189, 51)
            textPaint.textAlign = Paint.Align.CENTER
            canvas.drawText("No chart data available.", width / 2f, height / 2f, textPaint)
            return
        }
        minX = entries.minOf { it.x }
        maxX = entries.maxOf { it.x }
        if (maxX == minX) maxX = minX + 1f
        val lowY = entries.minOf { it.y }
        val highY = entries.maxOf { it.y }
        val spaceY = if (highY == lowY) 1f else (highY - lowY) * 0.1f
        minY = lowY - spaceY
        maxY = highY + spaceY

        val textHeight = textPaint.fontSpacing
        val legendHeight = if (legend.isEnabled) textHeight + dp(4f) else 0f
        val custom = offsets
        if (custom != null) {
            content.set(custom.left, custom.top, width - custom.right, height - custom.bottom)
        } else {
            val xLabels = xAxis.isEnabled && xAxis.drawLabels
            val left = if (axisLeft.isEnabled && axisLeft.drawLabels) textPaint.measureText(numberFormat.format(maxY)) + dp(6f) else 0f
            val right = if (axisRight.isEnabled && axisRight.drawLabels) textPaint.measureText(numberFormat.format(maxY)) + dp(6f) else 0f
            val top = if (xLabels && xAxis.position == XAxis.XAxisPosition.TOP) textHeight + dp(4f) else 0f
            val bottom = if (xLabels && xAxis.position == XAxis.XAxisPosition.BOTTOM) textHeight + dp(4f) else 0f
            content.set(left + dp(10f), top + dp(10f), width - right - dp(10f), height - bottom - legendHeight - dp(10f))
        }

        paint.style = Paint.Style.FILL
        if (drawGridBackground) {
            paint.color = Color.rgb(240, 240, 240)
            canvas.drawRect(content, paint)
        }
        drawXAxis(canvas)
        drawYAxis(canvas, axisLeft, true)
        drawYAxis(canvas, axisRight, false)

        canvas.save()
        canvas.clipRect(content)
        lineData.dataSets.forEach { dataSet ->
            val visible = dataSet.entries.take(ceil(phaseX * dataSet.entries.size).toInt().coerceAtLeast(1))
            val line = Path()
            visible.forEachIndexed { i, entry ->
                if (i == 0) line.moveTo(pixelX(entry.x), pixelY(entry.y)) else line.lineTo(pixelX(entry.x), pixelY(entry.y))
            }
            // The fill here always reaches the bottom of the content area; MPAndroidChart's
            // default fill formatter fills to zero instead when a data set has both positive and
            // negative values.
            if (dataSet.drawFilled && visible.isNotEmpty()) {
                val fill = Path(line)
                fill.lineTo(pixelX(visible.last().x), content.bottom + panY)
                fill.lineTo(pixelX(visible.first().x), content.bottom + panY)
                fill.close()
                paint.style = Paint.Style.FILL
                paint.color = dataSet.fillColor
                paint.alpha = 85
                canvas.drawPath(fill, paint)
            }
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = dp(1f)
            paint.color = dataSet.color
            canvas.drawPath(line, paint)
            paint.style = Paint.Style.FILL
            visible.forEach { entry ->
                val px = pixelX(entry.x)
                val py = pixelY(entry.y)
                if (dataSet.drawCircles) {
                    paint.color = dataSet.color
                    canvas.drawCircle(px, py, dp(4f), paint)
                    if (dataSet.drawCircleHole) {
                        paint.color = Color.WHITE
                        canvas.drawCircle(px, py, dp(2f), paint)
                    }
                }
                // Values are drawn here for every visible entry; MPAndroidChart draws them only
                // while the number of shown entries stays under its visible-count limit, 100 by
                // default, scaled by zoom.
                if (dataSet.drawValues) {
                    textPaint.color = dataSet.valueTextColor
                    textPaint.textAlign = Paint.Align.CENTER
                    val size = textPaint.textSize
                    textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dataSet.valueTextSize, resources.displayMetrics)
                    canvas.drawText(numberFormat.format(entry.y), px, py - dp(6f), textPaint)
                    textPaint.textSize = size
                }
            }
            val point = highlighted
            if (point != null && dataSet.isHighlightEnabled && dataSet.drawHighlightIndicators && point in visible) {
                paint.style = Paint.Style.STROKE
                paint.color = Color.rgb(255, 187, 115)
                canvas.drawLine(pixelX(point.x), content.top, pixelX(point.x), content.bottom, paint)
                canvas.drawLine(content.left, pixelY(point.y), content.right, pixelY(point.y), paint)
            }
        }
        canvas.restore()

        if (drawBorders) {
            paint.style = Paint.Style.STROKE
            paint.color = Color.BLACK
            canvas.drawRect(content, paint)
        }
        if (legend.isEnabled) {
            var x = content.left
            val y = height - dp(4f)
            textPaint.color = Color.BLACK
            textPaint.textAlign = Paint.Align.LEFT
            paint.style = Paint.Style.FILL
            lineData.dataSets.forEach {
                paint.color = it.color
                canvas.drawRect(x, y - textHeight / 2, x + textHeight / 2, y, paint)
                x += textHeight
                canvas.drawText(it.label, x, y, textPaint)
                x += textPaint.measureText(it.label) + textHeight
            }
        }
    }

    // 눈금 간격: 라벨 수로 나눈 뒤 1, 2, 5 배수로 올리고, granularity 보다 좁지 않게
    private fun tickStep(axis: AxisBase, min: Float, max: Float, zoom: Float): Float {
        // MPAndroidChart divides the range by the label count itself, not by one less, before
        // rounding, so its tick steps and label counts can differ from these.
        val raw = (max - min) / zoom / (axis.labelCount - 1).coerceAtLeast(1)
        var step = if (raw > 0f) {
            val magnitude = 10f.pow(floor(log10(raw)))
            listOf(1f, 2f, 5f, 10f).map { it * magnitude }.first { it >= raw }
        } else 1f
        if (axis.isGranularityEnabled && axis.granularity > 0f) step = ceil(step.coerceAtLeast(axis.granularity) / axis.granularity) * axis.granularity
        return step
    }

    private fun label(axis: AxisBase, value: Float) = axis.valueFormatter?.getAxisLabel(value, axis) ?: numberFormat.format(value)

    private fun drawXAxis(canvas: Canvas) {
        if (!xAxis.isEnabled) return
        val step = tickStep(xAxis, minX, maxX, zoomX)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dp(0.5f)
        textPaint.color = Color.BLACK
        textPaint.textAlign = Paint.Align.CENTER
        val atBottom = xAxis.position == XAxis.XAxisPosition.BOTTOM
        var value = ceil(minX / step) * step
        while (value <= maxX) {
            val px = pixelX(value)
            if (px >= content.left - 1f && px <= content.right + 1f) {
                if (xAxis.drawGridLines) {
                    paint.color = Color.rgb(200, 200, 200)
                    canvas.drawLine(px, content.top, px, content.bottom, paint)
                }
                if (xAxis.drawLabels) {
                    val y = if (atBottom) content.bottom + textPaint.fontSpacing else content.top - dp(4f)
                    canvas.drawText(label(xAxis, value), px, y, textPaint)
                }
            }
            value += step
        }
        if (xAxis.drawAxisLine) {
            paint.color = Color.GRAY
            val y = if (atBottom) content.bottom else content.top
            canvas.drawLine(content.left, y, content.right, y, paint)
        }
    }

    private fun drawYAxis(canvas: Canvas, axis: YAxis, left: Boolean) {
        if (!axis.isEnabled) return
        val step = tickStep(axis, minY, maxY, zoomY)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dp(0.5f)
        textPaint.color = Color.BLACK
        textPaint.textAlign = if (left) Paint.Align.RIGHT else Paint.Align.LEFT
        var value = ceil(minY / step) * step
        while (value <= maxY) {
            val py = content.bottom - (value - minY) / (maxY - minY) * content.height() * zoomY + panY
            if (py >= content.top - 1f && py <= content.bottom + 1f) {
                if (axis.drawGridLines) {
                    paint.color = Color.rgb(200, 200, 200)
                    canvas.drawLine(content.left, py, content.right, py, paint)
                }
                if (axis.drawLabels) {
                    val x = if (left) content.left - dp(3f) else content.right + dp(3f)
                    canvas.drawText(label(axis, value), x, py + textPaint.textSize / 3, textPaint)
                }
            }
            value += step
        }
        val zeroY = content.bottom - (0f - minY) / (maxY - minY) * content.height() * zoomY + panY
        if (axis.drawZeroLine && zeroY >= content.top && zeroY <= content.bottom) {
            paint.color = Color.GRAY
            paint.strokeWidth = dp(1f)
            canvas.drawLine(content.left, zeroY, content.right, zeroY, paint)
        }
        if (axis.drawAxisLine) {
            paint.color = Color.GRAY
            paint.strokeWidth = dp(0.5f)
            val x = if (left) content.left else content.right
            canvas.drawLine(x, content.top, x, content.bottom, paint)
        }
    }
}
