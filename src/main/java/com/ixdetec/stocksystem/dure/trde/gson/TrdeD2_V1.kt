package com.ixdetec.stocksystem.dure.trde.gson

/**
 * DateA : 날짜
 * PayA : 입출금
 * PayB : 수익금액
 * ProcA : 상태
 * */

data class TrdeD2_V1 (
    val DateA: String,
    val PayA: Int,
    val PayB: Int,
    val ProcA: Int
)
