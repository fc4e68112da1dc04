package com.fenvevo.base.common.util

import androidx.annotation.MainThread
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.kc4
import unnamed.kv3
import unnamed.nj4

/**
 * A live value that emits a single event to the current active subscriber
 */
open class SingleLiveEvent<T> : kc4<T>() {

    /**
     * Marks a value that has been set but not yet delivered.
     */
    private val pending = AtomicBoolean(false)

    @Suppress("UNCHECKED_CAST")
    fun call() {
        this.setValue(null)
    }

    @MainThread
    override fun observe(owner: kv3, observer: nj4<in T>) {

        // Only forward the value when an event is pending
        super.observe(owner, nj4 { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag must be set before super.setValue, because that call can notify observers
        // straight away.
        pending.set(true)
        super.setValue(t)
    }
}
