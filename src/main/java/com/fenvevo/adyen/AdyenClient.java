/*
 * Declares operations on paired Miura terminals, each identified by its Bluetooth address:
 * listing, preparing, choosing a default, building payment tasks, clearing pairings and logging
 * out.
 */
package com.fenvevo.adyen;

import android.content.Context;

import java.util.List;

public interface AdyenClient {
    /**
     * Reports the result of setDefaultDevice through onComplete or onError with a message.
     */
    interface DefaultDeviceSelectionListener {
        void onComplete();

        void onError(String message);
    }

    List<MiuraTerminal> getPairedDevices();

    boolean isDevicePrepared(String bluetoothAddress);

    void prepareDevice(String bluetoothAddress, DevicePreparationListener listener);

    void setDefaultDevice(String bluetoothAddress, DefaultDeviceSelectionListener listener);

    String getAddressDefaultDevice();

    PaymentTask createPaymentTask(PaymentRequest request, String bluetoothAddress);

    void clearPairedMiuraDevices();

    void logout(Context context);
}
