/*
 * Runs pairing setup for Miura terminals: with Bluetooth on it shows the paired terminals, default
 * first, or, when none are paired, logs in with the user's Adyen credentials and starts a classic
 * Bluetooth scan. A successful pairing leads to device preparation, which is retried once on error
 * before the bond is removed and the error shown as recoverable or unrecoverable. A
 * connection-attempt counter, bumped on every discovery start, decides which message a pairing
 * failure shows. The cached paired list is rebuilt by sortPairedDeviceList whenever the default
 * device or the bonds change.
 */
package com.fenvevo.merchant.presenter;

import android.bluetooth.BluetoothDevice;

import com.fenvevo.adyen.AdyenClient;
import com.fenvevo.adyen.AdyenError;
import com.fenvevo.adyen.DevicePreparationListener;
import com.fenvevo.adyen.MiuraTerminal;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.AdyenLibManager;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.controllers.MiuraBTClassicDiscoveryController;
import com.fenvevo.merchant.helpers.AdyenCheckoutHelper;
import com.fenvevo.merchant.util.LogUtils;
import com.fenvevo.merchant.util.LoginUtils;
import com.fenvevo.merchant.util.MiuraBluetoothDeviceUtils;
import com.fenvevo.merchant.util.OSUtils;
import com.fenvevo.readerlib.pinplus.util.BluetoothDeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

public class MiuraSetupPresenter {

    /**
     * Pairing failures show the recoverable error only when the attempt counter equals this value.
     */
    private static final int MAX_CONNECTION_ATTEMPTS = 3;

    @Inject
    UserModel mUserModel;

    @Inject
    AdyenLibManager mAdyenLibManager;

    @Inject
    MiuraBTClassicDiscoveryController mMiuraBTClassicDiscoveryController;

    MiuraSetupDeviceUI mMiuraSetupDeviceUI;

    /**
     * Incremented at the start of each discovery and reset only by attemptConnection(true), so it
     * counts attempts since the last reset.
     */
    private int mNumOfConnectionAttempts;

    /**
     * Allows one retry of device preparation per successful pairing: set when pairing succeeds and
     * cleared just before the retry.
     */
    private boolean mShouldRetryPreparation;

    /**
     * Cached list from the library manager that forgetDevice and the sort work on, so init must
     * have loaded a list first.
     */
    private ArrayList<MiuraTerminal> mPairedTerminalList;

    /**
     * When true, setting a default ends in the success screen; otherwise the paired list is
     * reloaded, sorted and redisplayed.
     */
    private boolean mIsCalledFromCheckout;

    public MiuraSetupPresenter(MiuraSetupDeviceUI miuraSetupDeviceUI, boolean isCalledFromCheckout) {
        CoreState.Instance().inject(this);
        mMiuraSetupDeviceUI = miuraSetupDeviceUI;
        mIsCalledFromCheckout = isCalledFromCheckout;
    }

    public void init() {
        if (!OSUtils.isBluetoothEnabled()) {
            mMiuraSetupDeviceUI.requestBluetoothPermission();
        } else {
            // The cast expects getPairedDevices to return an ArrayList; a null or empty result
            // goes straight to discovery.
            mPairedTerminalList = (ArrayList<MiuraTerminal>) mAdyenLibManager.getPairedDevices();
            if (mPairedTerminalList != null && mPairedTerminalList.size() != 0) {
                sortPairedDeviceList();
                mMiuraSetupDeviceUI.showPairedDeviceList(mPairedTerminalList);
            } else {
                startDeviceDiscovery();
            }
        }
    }

    public void attemptConnection(boolean shouldClearNumOfAttempts) {
        if (shouldClearNumOfAttempts) {
            mNumOfConnectionAttempts = 0;
        }
        startDeviceDiscovery();
    }

    public void setDefaultDevice(String address, AdyenClient.DefaultDeviceSelectionListener defaultDeviceSelectionListener) {
        mAdyenLibManager.setDefaultDevice(address, defaultDeviceSelectionListener);
    }

    public void onSetDefaultSuccessful() {
        if (mIsCalledFromCheckout) {
            mMiuraSetupDeviceUI.showSetupSuccessful();
        } else {
            mPairedTerminalList = (ArrayList<MiuraTerminal>) mAdyenLibManager.getPairedDevices();
            sortPairedDeviceList();
            mMiuraSetupDeviceUI.updatePairedDeviceList(mPairedTerminalList);
        }
    }

    public void forgetDevice(String terminalName) {
        // Only the first terminal with a matching name is unbonded and removed; if the list
        // becomes empty, discovery starts so a new terminal can be paired.
        for (int i = 0; i < mPairedTerminalList.size(); i++) {
            if (mPairedTerminalList.get(i).getName().equals(terminalName)) {
                MiuraBluetoothDeviceUtils.removeBond(BluetoothDeviceUtils.getBluetoothDeviceByAddress(mPairedTerminalList.get(i).getAddress()));
                mPairedTerminalList.remove(i);
                break;
            }
        }
        if (mPairedTerminalList.size() != 0) {
            sortPairedDeviceList();
            mMiuraSetupDeviceUI.updatePairedDeviceList(mPairedTerminalList);
        } else {
            startDeviceDiscovery();
        }
    }

    public void finish() {
        mMiuraBTClassicDiscoveryController.finish();
        mMiuraSetupDeviceUI.finishSetup();
    }

    private void startDeviceDiscovery() {
        mMiuraSetupDeviceUI.showBluetoothScanRunning();
        mNumOfConnectionAttempts++;
        // Login precedes every scan; on login failure a dialog is shown and no scan starts, though
        // the attempt has already been counted.
        mAdyenLibManager.login(mUserModel.getAdyenCredentials(), new AdyenLibManager.LoginCompleteListener() {
            @Override
            public void onSuccess() {
                startScan();
            }

            @Override
            public void onError() {
                LoginUtils.showLoginFailedDialog(CoreState.Instance().getContext(), null);
            }
        });
    }

    private void startScan() {
        mMiuraBTClassicDiscoveryController.startScan(new MiuraBTClassicDiscoveryController.PairingStateListener() {

            @Override
            public void onPairingSuccessful(BluetoothDevice bluetoothDeviceOfPairedTerminal) {
                mMiuraSetupDeviceUI.showSetupInProgress();
                mShouldRetryPreparation = true;
                registerDevice(bluetoothDeviceOfPairedTerminal);
            }

            @Override
            public void onPairingConfirmationPending(MiuraTerminal.Type miuraTerminalType) {
                mMiuraSetupDeviceUI.showPairingOnTerminalRequested(miuraTerminalType);
            }

            @Override
            public void onPairingFailed() {
                // With a limit of three, a failed pairing on the third discovery since the reset
                // shows the recoverable error, while the first and second show the no-device
                // message.
                if(mNumOfConnectionAttempts == MAX_CONNECTION_ATTEMPTS) {
                    mMiuraSetupDeviceUI.showRecoverableError();
                } else {
                    mMiuraSetupDeviceUI.showNoDeviceFound();
                }
            }
        });
    }

    private void registerDevice(final BluetoothDevice bluetoothDevice) {
        mAdyenLibManager.prepareDevice(bluetoothDevice.getAddress(), new DevicePreparationListener() {
            public void onDone() {
                mMiuraSetupDeviceUI.showSetupSuccessful();
            }

            public void onError(AdyenError e) {
                Log.e("showPrepareDevice - onError(): " + e.getMessage());

                // The first error after a pairing logs the status and message and retries with the
                // same device; a second error unbonds the device and maps the status to the UI.
                if(mShouldRetryPreparation) {
                    LogUtils.sendLogToBackend("#setup#retrying_prepare_device#status_code#" + e.getStatus() + "#error_message#" + e.getMessage());
                    mShouldRetryPreparation = false;
                    registerDevice(bluetoothDevice);
                } else {
                    MiuraBluetoothDeviceUtils.removeBond(bluetoothDevice);
                switch (e.getStatus()) {
                    case TERMINAL_ERROR:
                    case APP_NOT_REGISTERED_ERROR:
                        mMiuraSetupDeviceUI.showUnrecoverableError();
                        break;
                    case NETWORK_ERROR:
                    case BTLE_ERROR:
                        mMiuraSetupDeviceUI.showRecoverableError();
                        break;
                    // Other statuses only send the failure to the backend log with a handler built
                    // from the error; nothing is shown from here.
                    default:
                        AdyenCheckoutHelper.LogEndpointResponseHandler responseHandler = new AdyenCheckoutHelper.LogEndpointResponseHandler(e);
                        AdyenCheckoutHelper.sendLogToBackend("prepareAdyenDeviceFailed",
                                e.getMessage(), responseHandler);
                        }
                    }
                }
            }
        );
    }

    /**
     * Marks the default device and moves it to the front of the paired device list.
     */
    private void sortPairedDeviceList() {
        // Builds a new list rather than reordering in place: the terminal at the default address
        // is flagged and inserted at index 0, and all others are unflagged and appended in order.
        // For example, paired A, B, C with default B gives B, A, C; if several share the default
        // address, the last one ends up first.
        String defaultDeviceAddress = mAdyenLibManager.getAddressDefaultDevice();
        ArrayList<MiuraTerminal> result = new ArrayList<>();

        for (Iterator<MiuraTerminal> iterator = mPairedTerminalList.iterator(); iterator.hasNext(); ) {
            MiuraTerminal currentDevice = iterator.next();
            if (currentDevice.getAddress().equals(defaultDeviceAddress)) {
                currentDevice.setDefault(true);
                result.add(0, currentDevice);
            } else {
                currentDevice.setDefault(false);
                result.add(currentDevice);
            }
        }
        mPairedTerminalList = result;
    }


    public interface MiuraSetupDeviceUI {
        void requestBluetoothPermission();

        void showPairedDeviceList(ArrayList<MiuraTerminal> pairedMiuraTerminals);

        void showBluetoothScanRunning();

        void showPairingOnTerminalRequested(MiuraTerminal.Type miuraTerminalType);

        void showSetupInProgress();

        void showSetupSuccessful();

        void showNoDeviceFound();

        void showRecoverableError();

        void showUnrecoverableError();

        void finishSetup();

        void updatePairedDeviceList(ArrayList<MiuraTerminal> pairedMiuraTerminals);
    }
}
