/*
 * Turns a boolean toggle into an ON or OFF feature setting for "reader_payment", sends it through
 * ReaderConfigurationModel as a settings-update action, and reports the outcome to the caller as a
 * Result<Unit>. The model receives the action, a progress handler built around a processing dialog
 * for the given activity, and rpcReaderManager. The handler's onSuccess and onError callbacks are
 * the only places the caller's callback is invoked.
 */
package com.fenvevo.merchant.reader.ui

import android.app.Activity
import com.fenvevo.merchant.helpers.ProgressDialogHelper
import com.fenvevo.merchant.helpers.RpcEventProgressHelper
import com.fenvevo.merchant.reader.models.FeatureSetting
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel
import com.fenvevo.merchant.reader.network.rpcEventGetReaderConfigurationDetails
import com.fenvevo.merchant.Network.rpcActions.rpcActionUpdateSettings
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent
import com.fenvevo.merchant.reader.network.rpcReaderManager
import javax.inject.Inject

/**
 * Feature settings update handler
 */
class FeatureSettingsUpdateHandler @Inject constructor(
    val readerConfigurationModel: ReaderConfigurationModel,
    val rpcReaderManager: rpcReaderManager
) {
    /**
     * This function updates reading settings values, fires API request using
     * [ReaderConfigurationModel], checks response and invokes callback in
     * case of success or failure
     *
     * @param isEnabled is Feature enabled
     * @param activity  activity
     * @param onReaderSettingsReceived api call result listener
     */
    fun updateReaderFeatureSettings(
        isEnabled: Boolean,
        activity: Activity,
        onReaderSettingsReceived: (Result<Unit>) -> Unit
    ) {
        // true maps to FeatureSetting.ON and false to FeatureSetting.OFF; the chosen value's name,
        // not the value itself, is sent in the action.
        val isRequiredFeatureEnabled = if (isEnabled) FeatureSetting.ON else FeatureSetting.OFF
        // The processing dialog is created from the activity at call time, so the activity must
        // still be usable when this method runs.
        readerConfigurationModel.sendUserSettingsUpdate(
            rpcActionUpdateSettings.changeFeatureSetting(
                "reader_payment",
                isRequiredFeatureEnabled.name
            ),
            object : RpcEventProgressHelper.ResponseProgressHandler<rpcEventGetReaderConfigurationDetails?>(
                ProgressDialogHelper.getProcessingDialog(
                    activity
                )
            ) {
                override fun onSuccess(data: rpcEventGetReaderConfigurationDetails?) {
                    // The returned configuration details are discarded, so the caller only learns
                    // that the update succeeded.
                    onReaderSettingsReceived(Result.success(Unit))
                }

                override fun onError(response: rpcEvent?) {
                    // If response is null, the message is null too, so the failure carries a
                    // Throwable with no message.
                    onReaderSettingsReceived(Result.failure(Throwable(response?.printableErrorMessage)))
                }
            },
            rpcReaderManager
        )
    }
}
