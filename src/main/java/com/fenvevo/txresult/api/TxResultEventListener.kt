package com.fenvevo.txresult.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch

/**
 * This class waits for events coming from the channel and, when an event is received,
 * it uses its callback to send them outside when it gets received.
 *
 * @param eventChannel  the channel used to send the events
 * @param callback  the event callback that is in charge of triggering the event's received action
 */
class TxResultEventListener(
    private val eventChannel: ReceiveChannel<TxResultScreenEvent>,
    private val callback: TxResultEventCallback
) {

    /**
     * Loops until the channel closes or the enclosing coroutine is cancelled; the callback runs on
     * the lifecycle scope's dispatcher.
     */
    private suspend fun receiveEvents() {
        for (event in eventChannel) {
            callback.onTxResultScreenEvent(event)
        }
    }

    /**
     * Starts the event waiting business logic, while still listening to new events, until the
     * lifecycle gets destroyed, which will stop this watching behaviour.
     *
     * @param lifecycleOwner LifecycleOwner instance which gets destroyed when the view needs to
     * be destroyed
     */
    fun waitForEventsUntilLifecycleDestroyed(lifecycleOwner: LifecycleOwner) {
        // lifecycleScope cancels this coroutine when the owner is destroyed, which ends the
        // receive loop.
        lifecycleOwner.lifecycleScope.launch { receiveEvents() }
    }

    /**
     * Interface used for triggering the event's callback outside the [TxResultEventListener].
     */
    interface TxResultEventCallback {
        fun onTxResultScreenEvent(event: TxResultScreenEvent)
    }
}
