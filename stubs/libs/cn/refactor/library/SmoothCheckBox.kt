// Stand-in for the unserved library SmoothCheckBox (cn.refactor.library): only the members this app calls, written from the app's callers.
package cn.refactor.library

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * Holds a checked state and draws it as a round box: grey ring when unchecked, a filled circle with a white
 * tick when checked (the change animated when asked). A click toggles it unless the app sets its own
 * click listener.
 */
class SmoothCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var checked = false
    private var progress = 0f
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density

    var isChecked: Boolean
        get() = checked
        set(value) = setChecked(value, false)

    init {
        setOnClickListener { setChecked(!checked, true) }
    }

    /**
     * Unlike the library's setChecked, this one reports the change to no check-change listener,
     * because this class has none.
     */
    fun setChecked(checked: Boolean, animate: Boolean) {
        this.checked = checked
        animator?.cancel()
        val target = if (checked) 1f else 0f
        if (animate && progress != target) {
            animator = ValueAnimator.ofFloat(progress, target).apply {
                duration = 300
                addUpdateListener {
                    progress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            progress = target
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (25 * density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2f
        val centerY = height / 2f
        val radius = min(width, height) / 2f - density
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        canvas.drawCircle(centerX, centerY, radius, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = density
        // Colours, stroke widths and the 300 ms animation are fixed here; the library's
        // SmoothCheckBox takes them from its own XML attributes, which this class never reads from
        // attrs.
        paint.color = Color.rgb(223, 223, 223)
        canvas.drawCircle(centerX, centerY, radius, paint)
        if (progress <= 0f) return
        paint.style = Paint.Style.FILL
        paint.color = Color.rgb(17, 169, 133)
        canvas.drawCircle(centerX, centerY, radius * progress, paint)
        // 체크 표시는 진행도만큼 그린다
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2 * density
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = Color.WHITE
        val tick = Path()
        val startX = centerX - radius * 0.45f
        val startY = centerY
        val bottomX = centerX - radius * 0.1f
        val bottomY = centerY + radius * 0.35f
        val endX = centerX + radius * 0.45f
        val endY = centerY - radius * 0.3f
        tick.moveTo(startX, startY)
        if (progress < 0.5f) {
            tick.lineTo(startX + (bottomX - startX) * progress * 2, startY + (bottomY - startY) * progress * 2)
        } else {
            tick.lineTo(bottomX, bottomY)
            tick.lineTo(bottomX + (endX - bottomX) * (progress - 0.5f) * 2, bottomY + (endY - bottomY) * (progress - 0.5f) * 2)
        }
        canvas.drawPath(tick, paint)
    }
}
