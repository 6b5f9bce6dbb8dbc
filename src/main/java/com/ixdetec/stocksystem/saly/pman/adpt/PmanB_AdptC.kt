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
import com.ixdetec.stocksystem.saly.pman.gson.PmanB_V6

// ################################################################################################
// # > Recyclerview 어댑터 [구글-급여내역3]
// ################################################################################################

// onBindViewHolder()
// 리스트 아이템에 Text를 보여주는 역할, kotlin의 When문을 이용하여 처리 가능

class PmanB_AdptC : ListAdapter<PmanB_V6, PmanB_AdptC.ViewHolder>(DiffUtilCallback()) {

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
        val pmanBitem3TextView1: TextView = view.findViewById(R.id.pmanBitem3TextView1)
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
        // There is a single view type; every row uses pman_b_item_3. The value is shown as is,
        // without the comma formatting that PmanB_AdptA applies.
        val view = inflater.inflate(R.layout.pman_b_item_3, parent, false)
        return ViewHolder(view) // 뷰 홀더 객체 생성
    }
    // ###############################################################
    // ###############################################################


    // ###############################################################
    // - 생성된 뷰홀더에 해당 위치의 내용물을 채우는 함수
    // ###############################################################
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 해당 위치의 값으로 내용물 채우기
        holder.pmanBitem3TextView1.text = getItem(position).value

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
            // same item, so duplicates can be paired with each other as moves.
            return oldItem.value == newItem.value
        }

        // 내용이 같은지 파악
        override fun areContentsTheSame(oldItem: PmanB_V6, newItem: PmanB_V6) : Boolean {
            // Compared with PmanB_V6 equals. A false result makes DiffUtil rebind the row with the
            // new value.
            return oldItem == newItem
        }
    }
    // ###############################################################
    // ###############################################################


}
