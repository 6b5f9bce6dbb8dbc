/*
 * Wires an activity's navigation drawer. setMenu hides or shows entries based on Sson settings,
 * then attaches one shared click listener to the three menu rows and the logout button. The
 * listener first closes the drawer. It then does nothing if the host already is the target;
 * otherwise it starts IncdA, IncdB or IncdC and finishes the host.
 */
package com.ixdetec.stocksystem.acoe

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Sson

class MenuA(val act: Activity, val drawerLayout: DrawerLayout) {

    fun setMenu() {
        // An empty circle text hides its view, but the text is still assigned further down.
        if (Sson.menuCircleText(act) == "") {
            act.findViewById<TextView>(R.id.incdMenuCircleTextView).visibility = View.GONE
        }
        // Rows 2 and 3 are only ever made visible here, never hidden, so their layout default
        // stays when a check fails.
        if (Sson.AuthNum4(act)) {
            act.findViewById<LinearLayout>(R.id.menu2Layout).visibility = View.VISIBLE
        }
        if (Sson.AuthNum5(act)) {
            act.findViewById<LinearLayout>(R.id.menu3Layout).visibility = View.VISIBLE
        }

        act.findViewById<TextView>(R.id.incdMenuCircleTextView).text = Sson.menuCircleText(act)

        act.findViewById<LinearLayout>(R.id.menuButton).setOnClickListener {
            // Opening uses the DrawerLayout found by id, while closing uses the drawerLayout
            // passed to the constructor.
            act.findViewById<DrawerLayout>(R.id.incd_a_activity).openDrawer(act.findViewById<LinearLayout>(R.id.drawer))
        }

        act.findViewById<LinearLayout>(R.id.menu1).setOnClickListener(menuClickListener)
        act.findViewById<LinearLayout>(R.id.menu2).setOnClickListener(menuClickListener)
        act.findViewById<LinearLayout>(R.id.menu3).setOnClickListener(menuClickListener)

        act.findViewById<ImageView>(R.id.menuLogOutButton).setOnClickListener(menuClickListener)
    }

    /**
     * This is a property initializer, so it already exists by the time setMenu runs after
     * construction.
     */
    private val menuClickListener : View.OnClickListener = View.OnClickListener { view : View ->
        drawerLayout.closeDrawer(act.findViewById<LinearLayout>(R.id.drawer))

        when (view) {
            act.findViewById<LinearLayout>(R.id.menu1) -> {
                if (act is IncdA) return@OnClickListener

                val intent = Intent(act, IncdA::class.java)
                act.startActivity(intent)
                // Finishing the host keeps menu switches from stacking screens on top of each
                // other.
                act.finish()
            }
            act.findViewById<LinearLayout>(R.id.menu2) -> {
                if (act is IncdB) return@OnClickListener

                val intent = Intent(act, IncdB::class.java)
                act.startActivity(intent)
                act.finish()
            }
            act.findViewById<LinearLayout>(R.id.menu3) -> {
                if (act is IncdC) return@OnClickListener

                val intent = Intent(act, IncdC::class.java)
                act.startActivity(intent)
                act.finish()
            }
            act.findViewById<ImageView>(R.id.menuLogOutButton) -> {
                Func.doLogOut(act)
            }
        }
    }
}
