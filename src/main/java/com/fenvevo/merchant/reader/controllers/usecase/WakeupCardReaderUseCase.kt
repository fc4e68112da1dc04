/*
 * Turns the reader's event-driven wake-up into one suspending call. invoke switches to the main
 * dispatcher and suspends under a timeout. While suspended, the continuation is stored in a field,
 * this object subscribes to the event bus, and the reader manager is asked to clean and wake the
 * device. The first of the three subscribed events resumes the call with success or failure and
 * unsubscribes. Cancellation, including the timeout, also unsubscribes.
 */
package com.fenvevo.merchant.reader.controllers.usecase

import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.cardreader.events.CardReaderErrorEvent
import com.fenvevo.merchant.reader.cardreader.events.CardReaderReadyEvent
import com.fenvevo.merchant.reader.cardreader.events.ReaderAlreadyConnectedEvent
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Use case to wakeup the card reader. Cleans and wakes the card reader &
 * waits until the reader reports that it is ready or already connected. Will time out if that
 * doesn't happen within 10 seconds.
 */
class WakeupCardReaderUseCase
@Inject
constructor(
    private val readerCoreManager: ReaderCoreManager,
    private val eventBusWrapper: EventBusWrapper,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
) {

    // Null when no call is waiting; the field holds a single pending call, so a second concurrent
    // call replaces the first.
    private var continuation: CancellableContinuation<Result<Boolean>>? = null

    private suspend fun doCleanAndWakeUpCardReader() =
        suspendCancellableCoroutine { cancellableContinuation ->
            this.continuation = cancellableContinuation

            // Skipping registration when already subscribed prevents registering the same
            // subscriber twice.
            if (!eventBusWrapper.isRegistered(this)) {
                eventBusWrapper.register(this)
            }

            // Woken only after subscribing, so a ready event fired during wake-up is not missed.
            readerCoreManager.cleanAndWakePinPlusDevice()

            cancellableContinuation.invokeOnCancellation { unSubscribe() }
        }

    private fun resumeAndUnsubscribe(value: Result<Boolean>) {
        continuation?.resume(value) { unSubscribe() }
        // Clearing the field means later events find null and resume nothing.
        unSubscribe()
    }

    private fun unSubscribe() {
        eventBusWrapper.unregister(this)
        continuation = null
    }

    suspend operator fun invoke() =
        withContext(coroutinesDispatcherProvider.main) {
            // If no event arrives within 10_000 ms this yields null, which the elvis turns into a
            // timeout failure.
            withTimeoutOrNull(WAKE_UP_TIMEOUT) { doCleanAndWakeUpCardReader() }
        }
            ?: Result.failure(Exception("Timeout error"))

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderDisconnect(event: CardReaderErrorEvent) {
        resumeAndUnsubscribe(Result.failure(Exception("Card reader connection failed")))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderReady(event: CardReaderReadyEvent) {
        resumeAndUnsubscribe(Result.success(true))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReaderAlreadyConnected(event: ReaderAlreadyConnectedEvent) {
        resumeAndUnsubscribe(Result.success(true))
    }

    private companion object {
        const val WAKE_UP_TIMEOUT = 10_000L
    }
}
