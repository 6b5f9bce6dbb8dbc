package com.ixdetec.stocksystem.dure.dman

import com.ixdetec.stocksystem.dure.dman.gson.DmanD_V3

import java.util.Comparator

/**
 * Sorts by DateR (요청일자) ascending, then by Seq; DmanD uses it reversed, so the newest request comes first.
 */
class DmanDComparator: Comparator<DmanD_V3>
{
    override fun compare(t1: DmanD_V3, t2: DmanD_V3): Int
    {
        return compareValuesBy(t1, t2, { it.DateR }, { it.Seq })
    }
}
