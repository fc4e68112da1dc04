package com.fenvevo.txresult.api

import androidx.lifecycle.LifecycleOwner
import com.fenvevo.txresult.api.TxResultEventListener.TxResultEventCallback
import com.fenvevo.txresult.api.model.TransactionSuccessScreenData
import com.fenvevo.txresult.failed.TransactionFailedFragment
import com.fenvevo.txresult.success.TransactionSuccessFragment
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * This api is provided by the Transaction Result feature and contains all the dependencies that
 * other parts of the app can use.
 *
 * Only one instance of this class is injected.
 */
@Singleton
class TxResultApi @Inject constructor() {

    /**
     * Rendezvous channel: sendEvent suspends until a registered listener receives the event, so
     * events sent with no active listener wait rather than being buffered.
     */
    private val eventChannel: Channel<TxResultScreenEvent> = Channel(Channel.RENDEZVOUS)
    /**
     * Read-only view exposed so outside code can receive but not send.
     */
    val receiveEventChannel: ReceiveChannel<TxResultScreenEvent> = eventChannel

    /**
     * Create Transaction Fail Screen instance.
     *
     * @return an instance of [TransactionResultFragment] meant for when the transaction fails
     */
    fun createTransactionFailedScreen(): TransactionResultFragment =
        TransactionFailedFragment()

    /**
     * Create Transaction Success Screen instance.
     *
     * @param transactionSuccessScreenData the data model containing all information used by
     * this screen to display details and decide screen behaviour
     *
     * @return an instance of [TransactionResultFragment]
     */
    fun createTransactionSuccessScreen(transactionSuccessScreenData: TransactionSuccessScreenData): TransactionResultFragment =
        TransactionSuccessFragment.newInstance(transactionSuccessScreenData)

    /**
     * Listen to events coming from the transaction result screens. Once the screen
     * corresponding to the current lifecycle is destroyed, the callback will stop listening
     * to events.
     *
     * @param lifecycleOwner  represents the current lifecycle
     * @param callback  the callback that will receive the event channel's data
     */
    fun registerEventCallback(lifecycleOwner: LifecycleOwner, callback: TxResultEventCallback) {
        // Each registration adds another consumer of the same channel; with several listeners,
        // each event goes to only one of them, not to all.
        TxResultEventListener(
            eventChannel = receiveEventChannel,
            callback = callback
        ).waitForEventsUntilLifecycleDestroyed(lifecycleOwner = lifecycleOwner)
    }

    /**
     * Allows this feature to emit events back to outside of its scope.
     *
     * @param event the event to be sent to the channel
     */
    suspend fun sendEvent(event: TxResultScreenEvent) = eventChannel.send(event)
}
