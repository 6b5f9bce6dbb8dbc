// Stand-in for the unserved chat plug-in SDK: calls an action with a store value now and on every change,
// until its owner is destroyed. Binding an owner again under the same BindAction drops the earlier binding.
package com.zoyi.channel.plugin.android.bind

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zoyi.channel.plugin.android.store.state.State
import com.zoyi.rx.functions.Action1
import java.util.WeakHashMap

class Binder<E : Any>(private val state: State<E?>, private val action: Action1<E>) {

    private val listener = Action1<E?> { value -> if (value != null) action.call(value) }

    fun bind(owner: LifecycleOwner, bindAction: BindAction) {
        bindings.getOrPut(owner) { HashMap() }.put(bindAction, this)?.unbind()
        state.addListener(listener)
        listener.call(state.get())
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unbind()
        })
    }

    private fun unbind() {
        state.removeListener(listener)
    }

    companion object {
        private val bindings = WeakHashMap<LifecycleOwner, HashMap<BindAction, Binder<*>>>()
    }
}
