// Stand-in for the unserved chat plug-in SDK: a one-argument callback.
package com.zoyi.rx.functions

fun interface Action1<T> {
    fun call(t: T)
}
