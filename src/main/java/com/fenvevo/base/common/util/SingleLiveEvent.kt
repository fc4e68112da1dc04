package com.fenvevo.base.common.util

import androidx.annotation.MainThread
import java.util.concurrent.atomic.AtomicBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A live value that emits a single event to the current active subscriber
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Marks a value that has been set but not yet delivered.
     */
    private val pending = AtomicBoolean(false)

    @Suppress("UNCHECKED_CAST")
    fun call() {
        this.setValue(null)
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // Only forward the value when an event is pending
        super.observe(owner, Observer { t ->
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
