/*
 * Makes the terminal at one device address ready for use, working on a task executor and reporting
 * on a separate callback executor. startAsync submits runPreparation. runPreparation looks the
 * address up among the library's boarded terminals and then takes one of three paths: it
 * re-selects the terminal as default, does nothing if it is already the connected default, or
 * registers it as a new device. Every outcome passes through an internal listener that posts
 * onDone or onError to the callback executor, so the caller's listener is only invoked from that
 * executor.
 */
package com.fenvevo.adyen;

import com.fenvevo.android.logging.Log;

import java.util.Set;
import java.util.concurrent.Executor;

class DevicePreparationTask {

    private final String mDeviceAddress;
    private final DevicePreparationListener mListener;
    private final Executor mCallbackExecutor;
    private final Executor mTaskExecutor;
    private final AdyenLibraryController mTerminalLibrary;

    public DevicePreparationTask(String deviceAddress, DevicePreparationListener listener,
                                 AdyenLibraryController terminalController,
                                 Executor taskExecutor, Executor callbackExecutor) {
        mDeviceAddress = deviceAddress;
        mListener = listener;
        mTerminalLibrary = terminalController;
        mTaskExecutor = taskExecutor;
        mCallbackExecutor = callbackExecutor;
    }

    /**
     * Returns at once; the result arrives later through the listener given to the constructor.
     */
    public void startAsync() {
        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runPreparation();
            }
        });
    }

    private void runPreparation() {
        // Wraps the caller's listener so that each result, whether it comes from this thread or
        // from a library callback, is handed to mCallbackExecutor before the listener sees it.
        final DevicePreparationListener internalListener = new DevicePreparationListener() {
            @Override
            public void onDone() {
                mCallbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDone();
                    }
                });
            }

            @Override
            public void onError(final AdyenError error) {
                mCallbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onError(error);
                    }
                });
            }
        };

        final AdyenTerminalData registeredAdyenDevice = getRegisteredAdyenDevice();
        if (registeredAdyenDevice != null) {
            // Selection is redone when the boarded terminal differs from the default, which
            // includes a null default since equals(null) is false, or when the default is not
            // connected. Only an equal and connected default skips the work.
            if (!registeredAdyenDevice.equals(mTerminalLibrary.getDefaultTerminal()) ||
                    !mTerminalLibrary.isDefaultTerminalConnected()) {
                mTerminalLibrary.setDefaultTerminalByDeviceAddress(registeredAdyenDevice.getId(), new AdyenClient.DefaultDeviceSelectionListener() {
                    @Override
                    public void onComplete() {
                        internalListener.onDone();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Wraps the library's error text as a BTLE_ERROR with a fixed prefix, e.g.
                        // "timeout" becomes "Boarding device failed: timeout".
                        internalListener.onError(new AdyenError(AdyenError.Status.BTLE_ERROR, "Boarding device failed: " + errorMessage));
                    }
                });
            } else {
                Log.v("Current device is already the default one. Nothing to prepare");
                internalListener.onDone();
            }
        } else {
            //register the new device
            Log.d("Boarding device with AdyenLibVersion " + mTerminalLibrary.getLibraryVersion());
            // An address that is not boarded goes straight to library registration with the
            // internal listener, so its outcome is delivered the same way as a selection's.
            mTerminalLibrary.registerDevice(mDeviceAddress, internalListener);
        }
    }

    /**
     * Linear search of the boarded set by id. Returns null when the address is not boarded or the
     * set is empty.
     */
    private AdyenTerminalData getRegisteredAdyenDevice() {
        final Set<AdyenTerminalData> adyenTerminalDataList = mTerminalLibrary.getBoardedTerminals();
        for (AdyenTerminalData adyenTerminalData : adyenTerminalDataList) {
            if (adyenTerminalData.getId().equals(mDeviceAddress)) {
                return adyenTerminalData;
            }
        }
        return null;
    }
}
