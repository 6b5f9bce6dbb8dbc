// Stand-in for the unserved library NiceSpinner (org.angmarch.views): only the members this app calls, written from the app's callers.
package org.angmarch.views

import android.view.View

/**
 * Told the position the user picked from the spinner's list.
 */
fun interface OnSpinnerItemSelectedListener {
    fun onItemSelected(parent: NiceSpinner, view: View?, position: Int, id: Long)
}
