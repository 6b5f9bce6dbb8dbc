/*
 * Lists one row per price item with the company name, a comma-formatted cost and a small line
 * chart. Rows come from the ListAdapter's submitted data, while each chart is built from the
 * constructor list by collecting every entry with the row's company name. The chart has its axes,
 * legend, touch and zoom turned off. Tapping a row opens PrceB with that row's company code and
 * name.
 */
package com.ixdetec.stocksystem.stok.prce.adpt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.stok.prce.PrceB
import com.ixdetec.stocksystem.stok.prce.gson.PrceA_V1
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/**
 * The constructor list is read only for the charts; row text and clicks use getItem, so both
 * sources must be kept in step by the caller.
 */
class PrceA_AdptA(private val list: ArrayList<PrceA_V1>) : ListAdapter<PrceA_V1, PrceA_AdptA.ViewHolder>(DiffUtilCallback()) {

    /**
     * Set in onCreateViewHolder, which RecyclerView always calls before binding that holder, so
     * bind and click code can read it.
     */
    lateinit var context : Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrceA_AdptA.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.prce_a_item_1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.prceAComNm.text = getItem(position).comNm
        holder.prceACostA.text = Func.numberCommaConverter(getItem(position).costA)

        // init Chart
        run {
            val index = list.size - 1
            var cntr = 0.0f
            val entries = ArrayList<Entry>()

            // Walks the list from last to first, so x runs 0, 1, 2 in reverse list order; matches
            // at indices 0, 2 and 3 with costs 10, 20 and 30 give points (0,30), (1,20) and
            // (2,10).
            for (i in index downTo 0) {
                if (list[i].comNm == getItem(position).comNm) {
                    entries.add(Entry(cntr, list[i].costA.toFloat()))
                    cntr++
                }
            }

            val dataSet = LineDataSet(entries, "Chart")
            dataSet.valueTextColor = ContextCompat.getColor(context, R.color.plusColor)
            dataSet.setDrawFilled(true)
            dataSet.fillColor = ContextCompat.getColor(context, R.color.footerRed)
            dataSet.color = ContextCompat.getColor(context, R.color.plusColor)
            dataSet.setDrawCircles(false)
            dataSet.setDrawCircleHole(false)
            dataSet.setDrawValues(false)
            dataSet.isHighlightEnabled = false
            dataSet.setDrawHighlightIndicators(false)

            val xAxis = holder.prceAChart.xAxis
            val yAxisLeft = holder.prceAChart.axisLeft
            val yAxisRight = holder.prceAChart.axisRight

            xAxis.setDrawAxisLine(false)
            xAxis.setDrawGridLines(false)
            xAxis.isEnabled = false

            yAxisLeft.setDrawLabels(false)
            yAxisLeft.setDrawAxisLine(false)
            yAxisLeft.setDrawGridLines(false)
            yAxisLeft.setDrawZeroLine(false)
            yAxisLeft.granularity = 3000.0F
            yAxisLeft.isGranularityEnabled = false
            yAxisLeft.isEnabled = false

            yAxisRight.setDrawLabels(false)
            yAxisRight.setDrawAxisLine(false)
            yAxisRight.setDrawGridLines(false)
            yAxisRight.setDrawZeroLine(false)
            yAxisRight.isEnabled = false
            holder.prceAChart.axisRight.isEnabled = false

            holder.prceAChart.setTouchEnabled(false)
            holder.prceAChart.isDragEnabled = false
            holder.prceAChart.setScaleEnabled(false)
            holder.prceAChart.setScaleXEnabled(false)
            holder.prceAChart.setScaleYEnabled(false)
            holder.prceAChart.setPinchZoom(false)
            holder.prceAChart.setDoubleTapToZoomEnabled(false)
            holder.prceAChart.setDrawBorders(false)
            holder.prceAChart.setDrawGridBackground(false)
            holder.prceAChart.legend.isEnabled = false
            holder.prceAChart.description.isEnabled = false
            // Zero offsets let the line and its fill reach every edge of the row's chart area.
            holder.prceAChart.setViewPortOffsets(0F, 0F, 0F, 0F)

            holder.prceAChart.data = LineData(dataSet)
            // Forces a redraw because a recycled holder may still show the previous row's chart.
            holder.prceAChart.invalidate()
        }

        holder.prceAItemLinearLayout.setOnClickListener {
            // Reads the adapter position at tap time instead of the bound one, which can be stale
            // after later list updates.
            val position = holder.bindingAdapterPosition
            val intent = Intent(context, PrceB::class.java)
            intent.putExtra("CeCom", getItem(position).ceCom)
            intent.putExtra("ComNm", getItem(position).comNm)
            (context as Activity).startActivity(intent)
        }
    }

    /**
     * Uses the row's seq as its id; RecyclerView consults this only when stable ids are enabled.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).seq
    }

    /**
     * Looks up each child view once per inflated row so binding does no findViewById calls.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val prceAComNm : TextView = view.findViewById(R.id.prceAComNm)
        val prceACostA : TextView = view.findViewById(R.id.prceACostA)
        val prceAChart : LineChart = view.findViewById(R.id.prceAChart)
        val prceAItemLinearLayout : LinearLayout = view.findViewById(R.id.prceAItemLinearLayout)
    }
}
