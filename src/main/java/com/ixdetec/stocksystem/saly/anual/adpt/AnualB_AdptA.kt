/*
 * Shows AnualB_V1 entries as rows. Each row holds the entry's dateR and its salaryA, which is
 * passed through Func.numberCommaConverter with " 원" appended. Lists arrive through
 * ListAdapter.submitList. DiffUtilCallback matches rows by dateR plus salaryA and redraws a
 * matched row only when the whole object differs.
 */
package com.ixdetec.stocksystem.saly.anual.adpt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.saly.anual.gson.AnualB_V1

class AnualB_AdptA : ListAdapter<AnualB_V1, AnualB_AdptA.ViewHolder>(DiffUtilCallback()) {
    class DiffUtilCallback : DiffUtil.ItemCallback<AnualB_V1>() {
        override fun areItemsTheSame(model: AnualB_V1, other: AnualB_V1): Boolean {
            // Uses the non-short-circuit and, so both fields are compared. Because salaryA is part
            // of the identity, a changed salary shows up as a removal plus an insertion rather
            // than an in-place update.
            return (model.dateR == other.dateR) and
                    (model.salaryA == other.salaryA)
        }

        override fun areContentsTheSame(model: AnualB_V1, other: AnualB_V1): Boolean {
            return model == other
        }
    }

    /**
     * Set from the parent on each onCreateViewHolder call, and null until the first row is
     * created.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.anual_b_item_a, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.anualBYearTextView.text = currentList[position].dateR
        holder.anualBSalaryTextView.text = Func.numberCommaConverter(currentList[position].salaryA) + " 원"
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val anualBYearTextView = view.findViewById<TextView>(R.id.anualBYearTextView)
        val anualBSalaryTextView = view.findViewById<TextView>(R.id.anualBSalaryTextView)
    }
}
