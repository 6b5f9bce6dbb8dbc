/*
 * Wraps Toast.makeText so a caller shows a toast on an Activity in one call, with duration passed
 * straight through.
 */
package com.ixdetec.stocksystem.acom.wige

import android.app.Activity
import android.widget.Toast

object CustomToast {

    /************************************************************
     * toast
     ************************************************************/
    fun initView(activity: Activity, message: String, duration: Int){
        Toast.makeText(activity, message, duration).show()
    }

}
