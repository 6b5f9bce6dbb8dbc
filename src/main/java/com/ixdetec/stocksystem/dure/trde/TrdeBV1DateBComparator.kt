/*
 * Orders TrdeB_V1 items by dateB in descending order, since it compares the second item's dateB
 * with the first's.
 */
package com.ixdetec.stocksystem.dure.trde

import com.ixdetec.stocksystem.dure.trde.gson.TrdeB_V1

import java.util.Comparator

class TrdeBV1DateBComparator: Comparator<TrdeB_V1>
{
    override fun compare(t1: TrdeB_V1, t2: TrdeB_V1): Int
    {
        return t2.dateB.compareTo(t1.dateB)
        // 내림차순 정렬, 큰 -> 작은
    }
}
