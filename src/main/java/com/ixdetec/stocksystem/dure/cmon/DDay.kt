/*
 * Works out a day countdown between two yyyy-MM-dd dates and shows it as a progress bar with a
 * label that floats above the progress point. initDDay reads pixel widths from the views, so it
 * gives a sensible layout only after they have been measured. If parsing or the arithmetic throws,
 * it shrinks the bar to zero width and puts the label at a fixed 16 dp start inset.
 */
package com.ixdetec.stocksystem.dure.cmon

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.ixdetec.stocksystem.acom.Func

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.math.roundToInt

class DDay
    (val DateA:String, val DateB:String) {


    fun initDDay(context: Context,
                 trdeItemDDayBar:ProgressBar,
                 trdeItemDDayTextLayout:LinearLayout,
                 trdeItemDDayText:TextView,
                 trdeItemDDayLayout:LinearLayout)
    {
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val firstDate = simpleDateFormat.parse(DateA)
            val lastDate = simpleDateFormat.parse(DateB)
            val todayDate = Calendar.getInstance().time
            // Whole days come from integer division of millisecond differences, which truncates
            // toward zero: a gap of 2 days and 12 hours counts as 2.
            val currentDay = (todayDate.time - firstDate.time) / (24 * 60 * 60 * 1000)
            val totalDay = (lastDate.time - firstDate.time) / (24 * 60 * 60 * 1000)
            val leftDay = (lastDate.time - todayDate.time) / (24 * 60 * 60 * 1000)
            trdeItemDDayText.text = "D-${leftDay}"

            val barWidth = trdeItemDDayBar.width
            // Scales the elapsed share of the span to pixels: 10 of 40 days on a 400 px bar gives
            // 100. When both dates are equal, 0 divided by 0f is NaN, and roundToInt throws on
            // NaN, which sends control to the catch block.
            val dateWidth = ((currentDay / totalDay.toFloat()) * barWidth).roundToInt()
            val textLayoutWidth = trdeItemDDayTextLayout.width
            // centre the label over the progress position, clamped to the bar's edges
            val targetMarginStart =
                if (barWidth < dateWidth + textLayoutWidth / 2) barWidth - textLayoutWidth + Func.dpToPx(
                    context,
                    16
                )
                else if (dateWidth < textLayoutWidth / 2 + Func.dpToPx(context, 16)) Func.dpToPx(
                    context,
                    16
                )
                else dateWidth - textLayoutWidth / 2 + Func.dpToPx(context, 16)
            val lp1 =
                trdeItemDDayTextLayout.layoutParams as LinearLayout.LayoutParams
            lp1.marginStart = targetMarginStart
            trdeItemDDayTextLayout.layoutParams = lp1
            // With the bar's pixel width as max, progress can be set straight to the pixel offset
            // worked out above.
            trdeItemDDayBar.max = barWidth
            trdeItemDDayBar.progress = dateWidth
            trdeItemDDayLayout.visibility = View.VISIBLE
            val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
            alphaAnimation.interpolator = FastOutSlowInInterpolator()
            alphaAnimation.duration = 250
            trdeItemDDayLayout.startAnimation(alphaAnimation)
        } catch (e:Exception) {
            // Fallback for an unparseable date or any other exception: the bar gets zero width and
            // the label sits at the 16 dp inset.
            val lp = trdeItemDDayBar.layoutParams as LinearLayout.LayoutParams
            lp.width = 0
            trdeItemDDayBar.layoutParams = lp
            val lp1 = trdeItemDDayTextLayout.layoutParams as LinearLayout.LayoutParams
            lp1.marginStart = Func.dpToPx(context,16)
            trdeItemDDayTextLayout.layoutParams = lp1
        }
    }
}
