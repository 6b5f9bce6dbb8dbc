/*
 * Declares four constants naming where a title sits, including no title.
 */
package com.ixdetec.stocksystem.acom.wige

enum class TitleType{
    Left,
    Top,
    LeftAndTop,
    Empty
}
