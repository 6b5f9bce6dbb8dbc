package com.ixdetec.stocksystem.saly.pman.gson

/**
 * 급여대장 표의 칸 하나 (제목 또는 값)
 */
data class PmanB_V6(
    var value: String //칸의 글자
)
