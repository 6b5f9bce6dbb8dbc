package com.ixdetec.stocksystem.saly

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.IncdB
import org.angmarch.views.NiceSpinner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** From the screen the login lands on, opens 급여 (IncdB) from the drawer's menu2; the controller is kept for configuration changes. */
internal fun payMenu(incdA: Activity): ActivityController<IncdB> {
    StandIn.menu(incdA, R.id.menu2Layout, R.id.menu2)
    return Robolectric.buildActivity(IncdB::class.java, started(incdA, IncdB::class.java)).setup()
}

/** The next intent that starts the given screen (others started before it are passed over). */
internal fun started(from: Activity, screen: Class<*>): Intent {
    var intent: Intent? = null
    StandIn.waitFor { intent = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }; intent != null }
    return intent!!
}

/** The tabs IncdB holds and the pages each tab's pager holds in its own child manager. */
internal val IncdB.fragments: List<Fragment> get() = supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

internal inline fun <reified T : Fragment> IncdB.fragment(): T = fragments.filterIsInstance<T>().first()

/** What a list shows, one string per row (laid out in full first). */
internal fun rows(recyclerView: RecyclerView): List<String> {
    fun forceLayout(view: View) { view.forceLayout(); (view as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { forceLayout(group.getChildAt(it)) } } }
    forceLayout(recyclerView)
    recyclerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
    recyclerView.layout(0, 0, recyclerView.measuredWidth, recyclerView.measuredHeight)
    return (0 until recyclerView.childCount).map { StandIn.texts(recyclerView.getChildAt(it)).joinToString(" ").trim() }
}

/** Opens the spinner's list and taps the entry at index. */
internal fun pick(spinner: NiceSpinner, index: Int) {
    spinner.performClick()
    var list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    while (list !is ListView) list = (list as ViewGroup).getChildAt(0)
    list.performItemClick(null, index, index.toLong())
}
