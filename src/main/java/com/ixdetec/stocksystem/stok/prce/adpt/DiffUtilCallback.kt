package com.ixdetec.stocksystem.stok.prce.adpt

import androidx.recyclerview.widget.DiffUtil
import com.ixdetec.stocksystem.stok.prce.gson.PrceA_V1

class DiffUtilCallback : DiffUtil.ItemCallback<PrceA_V1>() {

    override fun areItemsTheSame(model: PrceA_V1, t1: PrceA_V1): Boolean {
        return (model.comNm == t1.comNm) and
                (model.dateY == t1.dateY) and
                (model.costA == t1.costA)
    }

    override fun areContentsTheSame(model: PrceA_V1, t1: PrceA_V1): Boolean {
        return model == t1
    }
}
