package com.ixdetec.stocksystem.saly.pman.adpt

import android.annotation.SuppressLint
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
import com.ixdetec.stocksystem.saly.pman.gson.PmanB_V6

// ################################################################################################
// # > Recyclerview 어댑터 [구글-급여내역]
// ################################################################################################

// onBindViewHolder()
// 리스트 아이템에 Text를 보여주는 역할, kotlin의 When문을 이용하여 처리 가능

class PmanB_AdptA : ListAdapter<PmanB_V6, PmanB_AdptA.ViewHolder>(DiffUtilCallback()) {

    // Context 변수
    var context: Context? = null

    // ###############################################################
    // - ViewHolder 뷰홀더 클래스 생성
    // - itemView.findViewById 사용 금지! => findViewById로 접근한 View 요소(view폴더->item/content폴더에 있는 xml파일)는 부모 View(view폴더->xml파일)에 종속적!!
    // - 뷰홀더는 생신 이후에도 '재사용'된다는 점을 유의해야 함.
    //   = 실제 '홀더'의 핵심인 '요소', '대상'이 보이는 텍스트에 대한 '처리'를 viewHolder를 활용하는 onCreateViewHolder 메소드에서 전부 수행하면 안됨!
    //   -> "값을 넣기 & 속성을 캐스팅하는 정도만 수행하고, 나머지 처리는 바인딩 메소드라고 불리는 onBindViewHolder()에서 수행"
    // ###############################################################
    // # itemView.findViewById(R.id.ID값) -> val ID값: TextView = itemView.findViewById(R.id.ID값)
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 뷰홀더에 컨텐츠 그릇 생성
        val pmanBitem1TextView1: TextView = view.findViewById(R.id.pmanBitem1TextView1)
    }
    // ###############################################################
    // ###############################################################


    // ###############################################################
    // - 뷰홀더 생성
    // ###############################################################
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // context 객체 생성
        context = parent.context
        // context was assigned from parent.context just above, so it is not null at this point.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View
        // viewType 1 uses pman_b_item_1. Any other type, which is 0 for the first row, uses
        // pman_b_item_1b. Both layouts must contain pmanBitem1TextView1, because one ViewHolder
        // class serves both.
        return if (viewType == 1) {
            view = inflater.inflate(R.layout.pman_b_item_1, parent, false)
            ViewHolder(view) // 뷰 홀더 객체 생성
        } else {
            view = inflater.inflate(R.layout.pman_b_item_1b, parent, false)
            ViewHolder(view) // 뷰 홀더 객체 생성
        }
    }
    // ###############################################################
    // ###############################################################


    // ###############################################################
    // - 생성된 뷰홀더에 해당 위치의 내용물을 채우는 함수
    // ###############################################################
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 해당 위치의 값을 콤마 형식으로 채우기
        holder.pmanBitem1TextView1.text = Func.numberCommaConverter(getItem(position).value)

    }
    // ###############################################################
    // ###############################################################


    // ###############################################################
    // - 해당 리사이클러뷰가 어떤 아이템뷰타입인지 감지하는 역활
    // ###############################################################
    override fun getItemViewType(position: Int): Int {
        // Only the first row gets type 0. For a list of 3 items the types are 0, 1, 1, so only row
        // 0 uses the pman_b_item_1b layout.
        return if (position == 0) {
            0
        } else {
            1
        }
    }
    // ###############################################################
    // ###############################################################



    // ###############################################################
    // - DiffUtil을 쓸 때 필요한 객체 & 2가지 함수 오버라이드
    // ###############################################################
    // PmanB_V6를 비교하기 위한 DiffUtil 클래스 생성
    class DiffUtilCallback : DiffUtil.ItemCallback<PmanB_V6>() {

        // 같은 객체인지 파악.
        override fun areItemsTheSame(oldItem: PmanB_V6, newItem: PmanB_V6) : Boolean {
            // Row identity is the value text alone. Two rows with equal value are treated as the
            // same item, so DiffUtil may pair them as a move instead of an insert and remove.
            return oldItem.value == newItem.value
        }

        // 내용이 같은지 파악
        override fun areContentsTheSame(oldItem: PmanB_V6, newItem: PmanB_V6) : Boolean {
            // Compared with PmanB_V6 equals. A false result rebinds the row, which reformats the
            // value with commas.
            return oldItem == newItem
        }
    }
    // ###############################################################
    // ###############################################################

}
