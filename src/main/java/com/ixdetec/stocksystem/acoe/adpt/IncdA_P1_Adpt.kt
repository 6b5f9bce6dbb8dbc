/*
 * Pages a list of popup entries, one image per page, loading each image with Glide. On tap, a page
 * routes by the entry's LinkA. Links starting with "http" open through ACTION_VIEW, and "PrceB"
 * starts PrceB with the entry's fields. Any other link is recorded in Glba and prefix-matched
 * against Glba.menuHashMap to reach IncdA's fragment switch, IncdB or IncdC.
 */
package com.ixdetec.stocksystem.acoe.adpt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.IncdB
import com.ixdetec.stocksystem.acoe.IncdC
import com.ixdetec.stocksystem.acoe.gson.IncdA_V1
import com.ixdetec.stocksystem.acoe.popUp.IncdA_P1
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.stok.prce.PrceB
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class IncdA_P1_Adpt (val context : Context, val data: ArrayList<IncdA_V1>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.incd_a_event_popup_item,null)

        Glide
                .with(context)
                .load(Okhp.popUpImageUri(data[position].ContA))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(view.findViewById<ImageView>(R.id.popUpDetailImageView))

        view.findViewById<ImageView>(R.id.popUpDetailImageView).setOnClickListener {

            // LinkA is read at tap time, so the entry used is whichever one sits at this index
            // then.
            val linkA = data[position].LinkA

            when {
                // indexOf == 0 means the link begins with "http", which also covers "https".
                linkA.indexOf("http") == 0 -> {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkA)))
                }
                // In-app links are routed by the Glba.menuHashMap key they start with ("Pay", "Anual", "Myas" ...).
                // A link that starts with no key does not navigate, but the popup still finishes.
                linkA != "PrceB" -> {
                    // These values are written to Glba before any navigation, even when no menu
                    // key matches.
                    Glba.doPopUpMenuClick = true
                    Glba.popUpLink = linkA
                    Glba.popUpCeCom = data[position].DComA

                    val selectedMenu = try {
                        // first throws when no key prefixes the link, and the catch turns that
                        // into an empty key. When several keys are prefixes of the link, the first
                        // one in the map's iteration order wins.
                        Glba.menuHashMap.keys.first { linkA.startsWith(it) }
                    } catch (e: Exception) {
                        ""
                    }

                    // Value 1 stays inside IncdA and switches its fragment; 2 and 3 open IncdB or
                    // IncdC with the full link and moveFragment set to true. Afterwards the
                    // context is cast to IncdA_P1, so this branch needs the adapter to have been
                    // built with that activity.
                    when (Glba.menuHashMap[selectedMenu]) {
                        1 -> Glba.incdA.moveFragment(linkA)
                        2 -> {
                            val intent = Intent(context, IncdB::class.java)
                            intent.putExtra("linkedMenu", linkA)
                            intent.putExtra("moveFragment", true)
                            context.startActivity(intent)
                        }
                        3 -> {
                            val intent = Intent(context, IncdC::class.java)
                            intent.putExtra("linkedMenu", linkA)
                            intent.putExtra("moveFragment", true)
                            context.startActivity(intent)
                        }
                    }

                    (context as IncdA_P1).finish()
                }
                linkA == "PrceB" -> {
                    val intent = Intent(context, PrceB::class.java).apply {
                        // NEW_TASK lets the start work from any Context; unlike the menu branch,
                        // this one leaves the popup open.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("LinkA", linkA)
                        putExtra("DSecA", this@IncdA_P1_Adpt.data[position].DSecA)
                        putExtra("DComA", this@IncdA_P1_Adpt.data[position].DComA)
                        putExtra("CeCom", this@IncdA_P1_Adpt.data[position].DComA)
                        putExtra("ComNm", this@IncdA_P1_Adpt.data[position].NoteA)
                    }

                    context.startActivity(intent)
                }
            }
        }

        // The page is added to the container here, and the same view is returned as its key.
        container.addView(view)

        return view
    }

    /**
     * This works because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean = view == o

    override fun getCount(): Int = data.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Undoes the addView done in instantiateItem.
        container.removeView(obj as View)
    }

    lateinit var mOnClickListener: OnClickListener

    interface OnClickListener {
        fun setOnClickListener()
    }

    /**
     * Must run before mOnClickListener is read, because lateinit throws until it is set.
     */
    fun setOnClickListener(mListener: OnClickListener) {
        mOnClickListener = mListener
    }
}
