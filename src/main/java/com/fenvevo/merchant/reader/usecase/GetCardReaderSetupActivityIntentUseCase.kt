/*
 * Builds the intent that opens CardReaderSetupActivity. It chooses between cable and Bluetooth
 * Smart setup based on Solo USB eligibility, the connection type saved in
 * ReaderPreferencesManager, and whether checkout is the caller. type and isCalledFromCheckout are
 * passed through unchanged.
 */
package com.fenvevo.merchant.reader.usecase

import android.content.Context
import android.content.Intent
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity
import javax.inject.Inject
import unnamed.DeviceConnectionType

class GetCardReaderSetupActivityIntentUseCase @Inject constructor(
    val soloUsbIdentifier: SoloUsbIdentifier,
    val readerPreferencesManager: ReaderPreferencesManager
) {
    // Cable setup when a Solo is eligible over USB, or when checkout asks with cable as the saved connection type
    operator fun invoke(context: Context?, type: String?, isCalledFromCheckout: Boolean): Intent =
        if (soloUsbIdentifier.isEligibleToConnect() ||
            readerPreferencesManager.connectionType == DeviceConnectionType.CABLE.name &&
            isCalledFromCheckout
        ) {
            // && binds tighter than ||, so eligibility alone picks cable. Example: not eligible,
            // saved CABLE and isCalledFromCheckout false gives Bluetooth Smart.
            CardReaderSetupActivity.getIntent(context, DeviceConnectionType.CABLE, type, isCalledFromCheckout)
        } else {
            // Also chosen when no connection type is saved.
            CardReaderSetupActivity.getIntent(context, DeviceConnectionType.BLUETOOTH_SMART, type, isCalledFromCheckout)
        }
}
