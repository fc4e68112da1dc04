/*
 * Forwards posting, sticky-event and registration calls to one injected greenrobot EventBus, and
 * adds a suspend helper that waits for the first event of chosen classes. The singleton registers
 * itself on creation so that its async logEvent subscriber receives every post. The wait helper
 * registers a throwaway subscriber through this class's register method and unregisters it on a
 * match, on cancellation or on timeout.
 */
package com.fenvevo.base.common.eventbus

import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Singleton
class EventBusWrapper @Inject constructor(
    private val eventBus: EventBus
) {

    init {
        eventBus.toString()
        eventBus.register(this)
    }

    /**
     * Returns the first event whose exact runtime class is listed, or null after timeout
     * milliseconds; an instance of a subclass of a listed class does not match.
     */
    suspend fun waitForOneOffEventsWithTimeout(
        timeout: Long,
        classes: Array<Class<*>>
    ): Any? {
        // Held outside the coroutine so that the timeout branch can still unregister the
        // subscriber.
        var listener: Any? = null
        return withTimeoutOrNull(timeout) {
            suspendCancellableCoroutine<Any?> { continuation ->
                val listenerObject = object {
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    fun onEvent(event: Any) {
                        if (classes.contains(event.javaClass)) {
                            // Unregistering before resume keeps a second matching event from
                            // resuming the same continuation.
                            unregister(this)
                            continuation.resume(event)
                        }
                    }
                }
                listener = listenerObject
                register(listenerObject)
                continuation.invokeOnCancellation {
                    unregister(listenerObject)
                    continuation.resume(null)
                }
            }
        } ?: run {
            // Timed out: drop the listener that never received a matching event
            listener?.let { listener -> unregister(listener) }
            null
        }
    }

    /**
     * Receives every posted event on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun logEvent(event: Any) {
        event.toString()
    }

    fun isRegistered(subscriber: Any): Boolean {
        val isRegistered: Boolean
        // Only this check locks on the bus instance; the other methods call the bus without a
        // lock.
        synchronized(eventBus) {
            isRegistered = eventBus.isRegistered(subscriber)
        }
        subscriber.toString()
        return isRegistered
    }

    /**
     * Gives null when no sticky event of that class is held.
     */
    fun <T : Any> getStickyEvent(eventClass: Class<T>): T? {
        eventClass.toString()
        return eventBus.getStickyEvent(eventClass)
    }

    fun postEvent(event: Any) {
        event.toString()
        eventBus.post(event)
    }

    /**
     * The bus keeps this as the sticky event for its class until it is removed.
     */
    fun postStickyEvent(event: Any) {
        event.toString()
        eventBus.postSticky(event)
    }

    fun register(subscriber: Any) {
        subscriber.toString()
        eventBus.register(subscriber)
    }

    fun removeAllStickyEvents() {
        eventBus.removeAllStickyEvents()
    }

    fun removeStickyEvent(event: Any) {
        event.toString()
        eventBus.removeStickyEvent(event)
    }

    fun unregister(subscriber: Any) {
        subscriber.toString()
        eventBus.unregister(subscriber)
    }
}
