/*
 * Shows a grid of strings as a horizontal list of columns, each column being a vertical list of
 * cells. The outer AdapterA binds one inner list per column, and a fresh AdapterB renders that
 * column's cells. A cell tap travels from AdapterB to AdapterA to the wrapper's own listener. That
 * listener passes the column index as x and the row index as y to the caller's listener, records y
 * through Sson and, when clickable, rebinds everything so the recorded row is shaded.
 * setVerticalBackground only takes effect if called before init, and setOnClickListener must run
 * before the first tap because the listener is lateinit.
 */
package com.ixdetec.stocksystem.acom.wige

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Sson

/**
 * Each inner list of data is one column; under TitleType.Top the first string of each column is
 * shown as its header.
 */
class TwoDimensionalArrayAdapter(
    val context: Context,
    val recyclerView: RecyclerView,
    val data: ArrayList<ArrayList<String>>,
    val titleType: TitleType,
    val clickable: Boolean = true
      ){

    private lateinit var itemClickListener: SetItemClickListener
    /**
     * -1 means no column gets the special background; any other value is the column index handed
     * to AdapterA.
     */
    var mPosition = -1
    lateinit var mVerticalBackground: Drawable
    lateinit var adapterA: AdapterA

    fun init(){
        // Resets the recorded row to -1 so no cell starts shaded.
        Sson.twoDimensionsClickPosition(context,-1)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager

        when(titleType){
            TitleType.Left->{
                // The four-argument AdapterA is used only once setVerticalBackground has set a
                // position, since reading the unset lateinit mVerticalBackground would throw.
                adapterA = if (mPosition == -1){
                    AdapterA(titleType,clickable)
                } else {
                    AdapterA(titleType,clickable,mVerticalBackground,mPosition)
                }
                recyclerView.adapter = adapterA
                adapterA.submitList(data)
            } else->{
                adapterA = if (mPosition == -1){
                    AdapterA(titleType,clickable)
                } else {
                    AdapterA(titleType,clickable,mVerticalBackground,mPosition)
                }
                recyclerView.adapter = adapterA
                adapterA.submitList(data)
            }
        }

        adapterA.setOnClickListener(object : AdapterA.SetItemClickListener{
            override fun onClick(data: String, xPosition: Int, yPosition: Int) {
                when(titleType){
                    TitleType.Top->{
                        // Under Top each column's cell 0 is a header, so y is shifted to count
                        // data rows only; tapping cell 2 reports y = 1.
                        itemClickListener.onClick(data,xPosition,yPosition-1)
                    }
                    else->{
                        itemClickListener.onClick(data,xPosition,yPosition)
                    }
                }
                // Records the unshifted adapter position, which is what AdapterB compares against
                // its own positions when choosing the shaded cell.
                Sson.twoDimensionsClickPosition(context,yPosition)

                if (clickable) {
                    // Rebinds every column so the previously shaded cell reverts and the new one
                    // is shaded.
                    adapterA.notifyDataSetChanged()
                }
            }
        })
    }

    fun setVerticalBackground(verticalBackground: Drawable,position: Int){
        mVerticalBackground = verticalBackground
        mPosition = position
    }

    fun setOnClickListener(itemClickListener: SetItemClickListener){
        this.itemClickListener = itemClickListener
    }

    interface SetItemClickListener{
        fun onClick(data:String,xPosition:Int,yPosition:Int)
    }


    class AdapterA(val titleType: TitleType, val clickable: Boolean = true): ListAdapter<ArrayList<String>, AdapterA.ViewHolder>(DiffUtilCallback()) {
        var context: Context? = null
        lateinit var itemClickListener: SetItemClickListener
        private lateinit var mVerticalBackground: Drawable
        private var mVerticalBackgroundPosition = -1

        /**
         * position picks the column index that receives verticalBackground; the default -1 matches
         * no column.
         */
        constructor(titleType: TitleType, clickable: Boolean,verticalBackground: Drawable,position: Int =-1):this(titleType,clickable){
            mVerticalBackgroundPosition = position
            mVerticalBackground = verticalBackground
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The context captured here is reused by onBindViewHolder when it builds each column's
            // layout manager.
            context = parent.context
            val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = layoutInflater.inflate(R.layout.d2_recycler_item_1,parent,false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            holder.commonRecyclerView.layoutManager = layoutManager

            // Only the column whose index equals mVerticalBackgroundPosition gets an AdapterB
            // carrying the background; -1 never matches because adapter positions start at 0.
            val adapterB : AdapterB = if (mVerticalBackgroundPosition != position){
                AdapterB(titleType, clickable)
            }else{
                AdapterB(titleType, clickable, mVerticalBackground)
            }

            holder.commonRecyclerView.adapter = adapterB
            adapterB.submitList(getItem(position))
            adapterB.setOnClickListener(object : AdapterB.SetItemClickListener{
                override fun onClick(data: String, clickedPosition: Int) {
                    // position is this column's index at bind time, and clickedPosition is the
                    // cell's row within the column.
                    itemClickListener.onClick(data, position,clickedPosition)
                    if (clickable) {
                        // By now the outer listener has already recorded the tapped row, so this
                        // rebinds the newly selected cell.
                        adapterB.notifyItemChanged(Sson.twoDimensionsClickPosition(context))
                    }
                }
            })
        }

        fun setOnClickListener(itemClickListener: SetItemClickListener){
            this.itemClickListener = itemClickListener
        }


        class ViewHolder(v:View):RecyclerView.ViewHolder(v) {
            val commonRecyclerView = v.findViewById<RecyclerView>(R.id.commonRecyclerView)
        }

        interface SetItemClickListener{
            fun onClick(data:String, xPosition:Int,yPosition:Int)
        }

        class DiffUtilCallback :DiffUtil.ItemCallback<ArrayList<String>>(){
            override fun areItemsTheSame(oldItem: ArrayList<String>, newItem: ArrayList<String>): Boolean {
                var ans = true
                // Only indices of newItem are compared, so old [a,b,c] and new [a,b] count as the
                // same item; areContentsTheSame then compares the whole lists.
                for (i in 0 until newItem.size) {
                    if (oldItem[i] != newItem[i]) ans = false
                }
                return ans
            }

            override fun areContentsTheSame(oldItem: ArrayList<String>, newItem: ArrayList<String>): Boolean {
                return oldItem == newItem
            }
        }
    }

    class AdapterB(val titleType: TitleType, val clickable: Boolean = true): ListAdapter<String, RecyclerView.ViewHolder>(DiffUtilCallback()) {
        var context: Context? = null
        lateinit var itemClickListener: SetItemClickListener
        private lateinit var mVerticalBackground: Drawable
        constructor(titleType: TitleType, clickable: Boolean = true, verticalBackground: Drawable): this(titleType,clickable){
            mVerticalBackground = verticalBackground
        }
        /**
         * Under Top, position 0 gets view type 0 for the header and every later position type 1;
         * other titles use the default type.
         */
        override fun getItemViewType(position: Int): Int {
            return when(titleType){
                TitleType.Top->{
                    if (position == 0){
                        0
                    }else{
                        1
                    }
                }
                else->{
                    super.getItemViewType(position)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            context = parent.context
            val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            return when(titleType){
                TitleType.Top->{
                    if (viewType == 0) {
                        ViewHolderA(layoutInflater.inflate(R.layout.d2_recycler_item_2_a, parent, false))
                    }else {
                        ViewHolderB(layoutInflater.inflate(R.layout.d2_recycler_item_2_b, parent, false))
                    }
                }
                else->{
                    // Titles other than Top ignore viewType and use only the cell layout.
                    ViewHolderB(layoutInflater.inflate(R.layout.d2_recycler_item_2_b, parent, false))
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only a Top title has the header holder A; with the other titles every row is a holder B.
            when(titleType) {
                TitleType.Top, TitleType.Left, TitleType.LeftAndTop, TitleType.Empty -> {
                    if (holder is ViewHolderA) {
                        holder.d2RecyclerItem2aTextView.text = getItem(position)
                    } else if (holder is ViewHolderB) {
                        holder.d2RecyclerItem2bTextView.text = getItem(position)
                        // The listener reports the position captured at this bind rather than a
                        // fresh adapter position.
                        holder.d2RecyclerItem2bTextView.setOnClickListener {
                            val data = getItem(position)
                            itemClickListener.onClick(data,position)
                        }
                        // A cell is shaded gray only if it is the recorded row and taps are
                        // enabled; otherwise it is reset to white, because recycled holders may
                        // still carry an earlier background.
                        if (position == Sson.twoDimensionsClickPosition(context) && clickable) {
                            holder.d2RecyclerItem2bTextView.background = ContextCompat.getDrawable(context!!,R.color.gray5)
                        }else{
                            holder.d2RecyclerItem2bTextView.background = ContextCompat.getDrawable(context!!,R.color.white)
                        }

                        // A column background, when set, replaces the gray or white just chosen,
                        // so tapped-row shading does not show in that column.
                        if (this::mVerticalBackground.isInitialized){
                            holder.d2RecyclerItem2bTextView.background = mVerticalBackground
                        }
                    }
                }
            }
        }

        class ViewHolderA(v:View):RecyclerView.ViewHolder(v) {
            val d2RecyclerItem2aTextView = v.findViewById<TextView>(R.id.d2RecyclerItem2aTextView)
        }

        class ViewHolderB(v:View):RecyclerView.ViewHolder(v){
            val d2RecyclerItem2bTextView = v.findViewById<TextView>(R.id.d2RecyclerItem2bTextView)
        }

        fun setOnClickListener(itemClickListener: SetItemClickListener){
            this.itemClickListener = itemClickListener
        }
        interface SetItemClickListener{
            fun onClick(data: String, position:Int)
        }

        class DiffUtilCallback :DiffUtil.ItemCallback<String>(){
            /**
             * A string is its own identity, so equal text is treated as the same item.
             */
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }
        }

    }


}
