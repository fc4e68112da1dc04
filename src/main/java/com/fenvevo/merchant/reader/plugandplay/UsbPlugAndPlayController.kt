/*
 * Reacts to a Solo reader being attached or detached over USB, but only when both feature flags
 * are on and the app is the register app. On attach, it checks the identifier's eligibility and
 * then works on a background IO scope. There it checks USB permission, runs the connect use case
 * and shows a success or failure toast based on the Result. On detach it only shows a disconnected
 * toast, and isSolo hands the vendor and product check to the identifier.
 */
package com.fenvevo.merchant.reader.plugandplay

import android.hardware.usb.UsbDevice
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.featureflag.FeatureUtils
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import com.fenvevo.merchant.reader.plugandplay.UsbPlugAndPlayToastHelper.ConnectionState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class UsbPlugAndPlayController @Inject constructor(
    private val featureUtils: FeatureUtils,
    private val configProvider: ConfigProvider,
    private val soloUsbIdentifier: SoloUsbIdentifier,
    private val toastHelper: UsbPlugAndPlayToastHelper,
    private val connectUSBCardReaderUseCase: ConnectUSBCardReaderUseCase,
    private val checkUsbPermissionsUseCase: CheckUsbPermissionsUseCase,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
) : UsbPlugAndPlay {
    /**
     * A SupervisorJob keeps one failing launch from cancelling the scope, so later attach or
     * detach events can still launch work.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.io)

    private fun isSoloPlugAndPlayEnabled(): Boolean {
        val isPlugAndPlayEnabled = featureUtils.isFeatureEnabled("Solo Plug and Play")
        val isOverUsbEnabled = featureUtils.isFeatureEnabled("Solo over USB")
        val isRegisterApp = configProvider.isRegisterApp
        // All three must be true, so either flag being off or a non-register app turns off both
        // attach and detach handling.
        return isPlugAndPlayEnabled && isOverUsbEnabled && isRegisterApp
    }

    override fun startSoloUsbConnection(usbDevice: UsbDevice) {
        if (!isSoloPlugAndPlayEnabled()) return
        if (!soloUsbIdentifier.isEligibleToConnect()) return

        coroutineScope.launch {
            // Without permission the coroutine ends early, with no connection attempt and no
            // toast.
            if (!checkUsbPermissionsUseCase(usbDevice)) return@launch

            val result = connectUSBCardReaderUseCase()
            showUserNotification(result)
        }
    }

    override fun handleSoloUsbDisconnection(usbDevice: UsbDevice) {
        if (!isSoloPlugAndPlayEnabled()) return

        coroutineScope.launch {
            toastHelper.showToast(ConnectionState.USB_DISCONNECTED)
        }
    }

    override fun isSolo(usbDevice: UsbDevice): Boolean {
        return soloUsbIdentifier.isSoloVendorAndProductId(usbDevice)
    }

    private suspend fun showUserNotification(result: Result<*>) {
        val state =
            if (result.isFailure) {
                ConnectionState.USB_CONNECTION_FAILED
            } else {
                ConnectionState.USB_CONNECTION_SUCCESSFUL
            }
        return toastHelper.showToast(state)
    }
}
