// Stand-in for the unserved library NiceSpinner (org.angmarch.views): only the members this app calls, written from the app's callers.
package org.angmarch.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.ListPopupWindow

/**
 * Holds a list of items and shows the selected one as its text (with a down arrow); a click opens the
 * list, and picking an item selects it and calls the listener. android:entries in a layout fills the list.
 */
class NiceSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var items: List<Any?> = emptyList()
    private var mSelectedIndex = 0
    private var listener: OnSpinnerItemSelectedListener? = null
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arrowSize = 8 * resources.displayMetrics.density

    // 앱은 selectedIndex = x 와 setSelectedIndex(x) 를 모두 쓴다
    var selectedIndex: Int
        get() = mSelectedIndex
        @JvmName("assignSelectedIndex")
        set(value) = setSelectedIndex(value)

    init {
        setPadding(paddingLeft, paddingTop, paddingRight + (arrowSize * 2).toInt(), paddingBottom)
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries))
        array.getTextArray(0)?.let { attachDataSource(it.toList()) }
        array.recycle()
        setOnClickListener { showDropDown() }
    }

    fun <T> attachDataSource(list: List<T>) {
        items = ArrayList<Any?>(list)
        mSelectedIndex = 0
        text = items.firstOrNull()?.toString() ?: ""
    }

    fun setSelectedIndex(position: Int) {
        if (position !in items.indices) return
        mSelectedIndex = position
        text = items[position].toString()
    }

    fun setOnSpinnerItemSelectedListener(listener: OnSpinnerItemSelectedListener) {
        this.listener = listener
    }

    private fun showDropDown() {
        if (items.isEmpty()) return
        val popup = ListPopupWindow(context)
        popup.anchorView = this
        popup.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, items.map { it.toString() }))
        popup.isModal = true
        popup.setOnItemClickListener { _, view, position, id ->
            setSelectedIndex(position)
            listener?.onItemSelected(this, view, position, id)
            popup.dismiss()
        }
        popup.show()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        arrowPaint.color = currentTextColor
        val right = width - arrowSize
        val middle = height / 2f
        val arrow = Path().apply {
            moveTo(right - arrowSize, middle - arrowSize / 3)
            lineTo(right, middle - arrowSize / 3)
            lineTo(right - arrowSize / 2, middle + arrowSize / 3)
            close()
        }
        canvas.drawPath(arrow, arrowPaint)
    }
}
