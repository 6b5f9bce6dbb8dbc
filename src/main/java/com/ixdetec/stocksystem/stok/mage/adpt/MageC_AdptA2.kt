/*
 * Supplies product-name suggestions from fullList, a list of maps read under the key
 * "productName". The filter keeps entries whose name starts with the typed text, ignoring case.
 * publishResults copies those entries into filteredList, which is the only list getCount and
 * getItem read, so the adapter shows nothing until a filter has run.
 */
package com.ixdetec.stocksystem.stok.mage.adpt

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable

class MageC_AdptA2(context: Context?, resource: Int, val fullList : ArrayList<HashMap<String,String>>)
    :ArrayAdapter<String>(context!!, resource), Filterable {

    private val filteredList = arrayListOf<HashMap<String,String>>()

    override fun getFilter(): Filter {
        return object: Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {

                val results = FilterResults()
                val tempFilterList = arrayListOf<HashMap<String, String>>()

                fullList.indices.forEach {
                    // Every map must hold a "productName" value or the !! throws; for example,
                    // typing "ab" keeps "Abc" and "ABD" but not "xab".
                    if(fullList[it]["productName"]!!.uppercase().startsWith((constraint as String).uppercase())) {
                        tempFilterList.add(fullList[it])
                    }
                }

                results.values = tempFilterList
                results.count = tempFilterList.size

                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {

                filteredList.clear()

                if(results.values != null) {
                    val values = results.values as ArrayList<HashMap<String, String>>
                    values.indices.forEach {
                        filteredList.add(values[it])
                    }
                }

                // An empty result invalidates the data set, while a non-empty one reports a
                // change.
                when(results.count > 0){
                    true -> { notifyDataSetChanged() }
                    false -> { notifyDataSetInvalidated() }
                }
            }
        }
    }

    override fun getCount(): Int {
        return filteredList.size
    }

    override fun getItem(position: Int): String? {
        return filteredList[position]["productName"]
    }

}
