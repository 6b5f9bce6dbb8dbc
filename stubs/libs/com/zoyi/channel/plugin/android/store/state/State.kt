// Stand-in for the unserved chat plug-in SDK: a value of a store that tells its listeners when it is set.
package com.zoyi.channel.plugin.android.store.state

import com.zoyi.rx.functions.Action1

class State<E>(private var value: E) {

    private val listeners = mutableListOf<Action1<E>>()

    fun get(): E = value

    fun set(value: E) {
        this.value = value
        listeners.toList().forEach { it.call(value) }
    }

    fun addListener(listener: Action1<E>) {
        listeners.add(listener)
    }

    fun removeListener(listener: Action1<E>) {
        listeners.remove(listener)
    }
}
