package com.fenvevo.merchant.reader.plugandplay

import com.fenvevo.merchant.reader.helpers.RpcEventProgressHelper
import com.fenvevo.merchant.reader.models.FeatureSetting
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel
import com.fenvevo.merchant.reader.network.rpcActions.rpcActionUpdateSettings
import com.fenvevo.merchant.reader.network.rpcEventGetReaderConfigurationDetails
import com.fenvevo.merchant.reader.network.rpcEvents.rpcEvent
import com.fenvevo.merchant.reader.network.rpcReaderManager
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.CommonUtils

/*
* This use case is designed to enable the card reader payment option for the merchant.
* Handles 'reader_payment' feature flag, by trying to enable it if it's off
* and this feature flag determines
* if the card reader payment option is available to the merchant, or not.
*/

class EnableCardReaderPaymentOptionUseCase @Inject constructor(
    private val readerConfigurationModel: ReaderConfigurationModel,
    private val rpcReaderManager: rpcReaderManager
){

    // Determines whether the card reader payment option is available
    private val isCardReaderOptionAvailable
        get() = readerConfigurationModel.readerPaymentFeatureSetting == FeatureSetting.ON

    /**
     * Suspends until the settings update callback reports; a resume after cancellation only logs a
     * warning.
     */
    private suspend fun enableCardReaderOption(): Boolean = suspendCancellableCoroutine { cont ->
        // Attempts to enable the card reader payment option and returns whether it succeeded
        val callback = object : RpcEventProgressHelper.ResponseProgressHandler<rpcEventGetReaderConfigurationDetails>() {
            val onCancelLogMsg = "Failed to resume with result because coroutine was cancelled"

            override fun onSuccess(event: rpcEventGetReaderConfigurationDetails?) {
                cont.resume(true) {
                    CommonUtils.logWarning(onCancelLogMsg)
                }
            }
            override fun onError(event: rpcEvent?) {
                // The error message is read but not used; any error resolves to false.
                event?.printableErrorMessage
                cont.resume(false) {
                    CommonUtils.logWarning(onCancelLogMsg)
                }
            }
        }
        readerConfigurationModel.sendUserSettingsUpdate(
            rpcActionUpdateSettings.changeFeatureSetting("reader_payment", FeatureSetting.ON.name),
            callback,
            rpcReaderManager
        )
        // Cancellation does nothing here; the request already sent is not withdrawn.
        cont.invokeOnCancellation { }
    }

    suspend operator fun invoke() : Boolean {
        // Skips the network request when the flag is already ON.
        return if (isCardReaderOptionAvailable) {
            true
        } else {
            // If the card reader option is not available,
            // tries to enable it by sending a user settings update.
            enableCardReaderOption()
        }
    }
}
