// Stand-in for the unserved chat plug-in SDK: shows a progress bar instead of its content while LOADING.
package com.zoyi.channel.plugin.android.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.zoyi.channel.plugin.android.enumerate.LoadState

class LoadWrapperLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val progressBar = ProgressBar(context)

    fun setLoadState(loadState: LoadState) {
        if (progressBar.parent == null) {
            addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        val loading = loadState == LoadState.LOADING
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            child.visibility = if ((child == progressBar) == loading) View.VISIBLE else View.GONE
        }
    }
}
