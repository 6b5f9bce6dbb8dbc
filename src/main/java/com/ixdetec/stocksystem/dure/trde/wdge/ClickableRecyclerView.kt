/*
 * Extends RecyclerView so that a tap anywhere on the list, children included, reaches one
 * listener, while drags and scrolls pass through to normal handling.
 */
package com.ixdetec.stocksystem.dure.trde.wdge

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * 눌렀다 뗀 것(탭)만 리스너로 알리는 RecyclerView. 스크롤은 알리지 않는다.
 */
class ClickableRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * Its one method is the tap callback, not a setter.
     */
    interface SetOnClickListener {
        fun setOnClickListener()
    }

    private var mClickListener: SetOnClickListener? = null

    // 움직임이 터치 슬롭을 넘으면 탭이 아니다
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            mClickListener?.setOnClickListener()
            return true
        }
    })

    fun setOnClickListener(listener: SetOnClickListener) {
        mClickListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every event is fed to the detector before normal dispatch and the detector's result is
        // ignored, so children and scrolling still receive the full stream.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
