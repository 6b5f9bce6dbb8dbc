// Stand-in for the unserved library zhpan indicator (com.zhpan.indicator): only the members this app calls, written from the app's callers.
package com.zhpan.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zhpan.indicator.enums.IndicatorStyle
import kotlin.math.min

/**
 * Draws one mark per page of the ViewPager it is set up with, the current page's mark in the checked colour.
 * Slide mode 0 moves the checked mark when a page is selected; any other mode slides it with the page scroll.
 */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var normalColor = Color.LTGRAY
    private var checkedColor = Color.DKGRAY
    private var sliderWidth = 8 * resources.displayMetrics.density
    private var sliderHeight = 8 * resources.displayMetrics.density
    private var slideMode = 0
    private var style = IndicatorStyle.CIRCLE
    private var pageCount = 0
    private var currentPage = 0
    private var pageOffset = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    private val gap: Float
        get() = min(sliderWidth, sliderHeight)

    fun setSliderColor(normalColor: Int, checkedColor: Int): IndicatorView {
        this.normalColor = normalColor
        this.checkedColor = checkedColor
        return this
    }

    fun setSliderWidth(sliderWidth: Float): IndicatorView {
        this.sliderWidth = sliderWidth
        return this
    }

    fun setSliderHeight(sliderHeight: Float): IndicatorView {
        this.sliderHeight = sliderHeight
        return this
    }

    fun setSlideMode(slideMode: Int): IndicatorView {
        this.slideMode = slideMode
        return this
    }

    fun setIndicatorStyle(indicatorStyle: IndicatorStyle): IndicatorView {
        style = indicatorStyle
        return this
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        pageCount = viewPager.adapter?.count ?: 0
        currentPage = viewPager.currentItem
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (slideMode == 0) return
                currentPage = position
                pageOffset = positionOffset
                invalidate()
            }

            override fun onPageSelected(position: Int) {
                if (slideMode != 0) return
                currentPage = position
                invalidate()
            }
        })
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = pageCount * sliderWidth + (pageCount - 1).coerceAtLeast(0) * gap + paddingLeft + paddingRight
        val height = sliderHeight + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width.toInt(), widthMeasureSpec), resolveSize(height.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageCount == 0) return
        val total = pageCount * sliderWidth + (pageCount - 1) * gap
        val left = (width - total) / 2f
        val top = (height - sliderHeight) / 2f
        paint.color = normalColor
        for (page in 0 until pageCount) drawSlider(canvas, left + page * (sliderWidth + gap), top)
        paint.color = checkedColor
        drawSlider(canvas, left + (currentPage + pageOffset) * (sliderWidth + gap), top)
    }

    private fun drawSlider(canvas: Canvas, x: Float, y: Float) {
        if (style == IndicatorStyle.CIRCLE) {
            val radius = min(sliderWidth, sliderHeight) / 2f
            canvas.drawCircle(x + sliderWidth / 2f, y + sliderHeight / 2f, radius, paint)
        } else {
            rect.set(x, y, x + sliderWidth, y + sliderHeight)
            canvas.drawRoundRect(rect, sliderHeight / 2f, sliderHeight / 2f, paint)
        }
    }
}
