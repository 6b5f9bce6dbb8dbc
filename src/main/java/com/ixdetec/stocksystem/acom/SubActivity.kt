/*
 * Base activity that subclasses extend to get an optional slide-in and slide-out animation, chosen
 * once by the constructor's TransitionMode, and to drop focus from a text field whenever a touch
 * is released.
 */
package com.ixdetec.stocksystem.acom

import android.os.Bundle
import android.view.MotionEvent
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.ixdetec.stocksystem.R

open class SubActivity(private val transitionMode: TransitionMode = TransitionMode.NONE) : AppCompatActivity() {
    enum class TransitionMode {
        NONE, HORIZON
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when(transitionMode) {
            // Called right after super.onCreate so it replaces the default enter animation; NONE
            // leaves the system default.
            TransitionMode.HORIZON -> overridePendingTransition(R.anim.activity_slide_in_right_anim, R.anim.none)
            else -> {}
        }
    }

    override fun finish() {
        super.finish()
        when(transitionMode) {
            // Must follow super.finish to affect the closing transition.
            TransitionMode.HORIZON -> overridePendingTransition(R.anim.none, R.anim.activity_slide_out_right_anim)
            else -> {}
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        try {
            // Only ACTION_UP triggers this, and it runs before the event reaches the views.
            if (event!!.action == MotionEvent.ACTION_UP) {
                val focusView = getCurrentFocus()
                if(focusView is EditText || focusView is AppCompatAutoCompleteTextView) {
                    Func.hideKeyboard(this, findViewById<EditText>(focusView.id))
                    focusView.clearFocus()
                }
            }
            return super.dispatchTouchEvent(event)
        } catch (e: Exception) {
            // Any exception, including a null event hitting the !!, is logged and the touch
            // reported as unhandled.
            e.printStackTrace()
            return false
        }
    }
}
