/*
 * Connects to a payment terminal and identifies it on a background thread. On success it records
 * the terminal as a known device and as the default device. addDevice publishes PREPARING and
 * IDENTIFY progress, which reaches the listener through reportProgress on the UI thread, and
 * returns a status with an optional message. reportResult passes that status, the message and any
 * collected device data to the listener. The connect and identify steps share the skipConnect
 * flag, and the device info object given to the constructor is updated in place on success.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.adyen.adyenpos.DAO.KnownDevicesDAO;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.adyenpos.transactionapi.emv.processing.RunIdentifyPaymentDevice;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.IdentifyPaymentDeviceResponse;
import com.adyen.library.AddDeviceListener;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.DeviceData;
import com.adyen.library.DeviceInfo;
import com.adyen.library.R;
import com.adyen.library.exceptions.UnknownDeviceIdException;
import com.adyen.library.util.LogDiagnose;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;

import java.io.IOException;

/**
 * Task which retrieves the device information and checks if any configuration updates are available.
 * This information is returned to the listener.
 */
public class DeviceInfoTask extends AsyncTask<TransactionData, Pair<AddDeviceListener.ProcessStatus, String>, Pair<AddDeviceListener.CompletedStatus, String>> {

    private AddDeviceListener listener;
    /**
     * Passed inverted to connectDevice and unchanged to the identify call.
     */
    private boolean skipConnect;
    /**
     * This flag and the next are passed only to the identify call.
     */
    private boolean isFirstAttempt;
    private boolean isDeviceRequest;
    private DeviceInfo deviceInfo;
    /**
     * Stays null until identification succeeds, so every error result is reported with null device
     * data.
     */
    private DeviceData deviceData;
    private Context context;

    private static final String logTag = "adyen-lib-" + DeviceInfoTask.class.getSimpleName();
    private AdyenLibraryInterface libraryInterface;

    public DeviceInfoTask(Context context, AddDeviceListener listener, AdyenLibraryInterface libraryInterface, DeviceInfo deviceInfo, boolean skipConnect, boolean isFirstAttempt, boolean isDeviceRequest) {
        this.deviceInfo = deviceInfo;
        this.context = context;
        this.listener = listener;
        this.libraryInterface = libraryInterface;
        this.isFirstAttempt = isFirstAttempt;
        this.skipConnect = skipConnect;
        this.isDeviceRequest = isDeviceRequest;
    }

    @Override
    protected Pair<AddDeviceListener.CompletedStatus, String> doInBackground(TransactionData... params) {
        return addDevice(params);
    }

    @Override
    protected void onPostExecute(Pair<AddDeviceListener.CompletedStatus, String> addDeviceCompletedStatus) {
        reportResult(addDeviceCompletedStatus);
    }

    @Override
    protected void onProgressUpdate(Pair<AddDeviceListener.ProcessStatus, String>... progressMessage) {
        reportProgress(progressMessage);
    }

    protected Pair<AddDeviceListener.CompletedStatus, String> addDevice(TransactionData... transactionData) {
        LogDiagnose.logDebugEvent(logTag, "Device info task started", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_STARTED, true);

        // Progress is published before connecting, so the listener learns about the attempt even
        // if connecting fails.
        Pair<AddDeviceListener.ProcessStatus, String> progress = new Pair<>(AddDeviceListener.ProcessStatus.PREPARING, context.getString(R.string.transaction_state_device_connect));
        publishProgress(progress);

        // An IOException from connecting ends the task with ERROR and the Bluetooth error message
        // before identification starts.
        try {
            // try to connect to the device
            libraryInterface.connectDevice(deviceInfo, !skipConnect, false);
        } catch (IOException e) {
            return new Pair<>(AddDeviceListener.CompletedStatus.ERROR, context.getString(R.string.transaction_state_error_bluetooth));
        }

        Pair<AddDeviceListener.ProcessStatus, String> identify = new Pair<>(AddDeviceListener.ProcessStatus.IDENTIFY, context.getString(R.string.transaction_state_device_identify));
        publishProgress(identify);

        IdentifyPaymentDeviceResponse identifyPaymentDeviceResponse = RunIdentifyPaymentDevice.identifyPaymentDeviceWithOptions(this.deviceInfo, context, skipConnect, isFirstAttempt, isDeviceRequest);

        // The checks run in this order: no response, then a fault string, then a status other than
        // IdentityProvided, then no allowed merchant accounts.
        if (identifyPaymentDeviceResponse == null) {
            Log.i(logTag, "identifyPaymentDeviceResponse = null");
            return new Pair<>(AddDeviceListener.CompletedStatus.ERROR_IDENTIFY, context.getString(R.string.transaction_state_error_identify));
        }
        // the request failed with a fault
        if (identifyPaymentDeviceResponse.faultString != null) {
            // The fault text itself becomes the message the listener receives.
            return new Pair<>(AddDeviceListener.CompletedStatus.ERROR, identifyPaymentDeviceResponse.faultString);
        }

        // A null status passes this check and the next one, so a response without a status
        // continues as if identified.
        if ((identifyPaymentDeviceResponse.getStatus() != null) && (identifyPaymentDeviceResponse.getStatus() != com.adyen.posregister.IdentifyPaymentDeviceResponse.Status.IdentityProvided)) {
            Log.i(logTag, "status returned by the identify payment device request was " + identifyPaymentDeviceResponse.getStatus().name());
            return new Pair<>(AddDeviceListener.CompletedStatus.ERROR_IDENTIFY, identifyPaymentDeviceResponse.getErrorMessage());
        }

        // check for not allowed merchant accounts
        if ((identifyPaymentDeviceResponse.getStatus() != null)
                && (identifyPaymentDeviceResponse.getStatus() == com.adyen.posregister.IdentifyPaymentDeviceResponse.Status.IdentityProvided)) {
            // An identified device with no allowed merchant list is rejected, but an empty list is
            // still accepted.
            if (identifyPaymentDeviceResponse.getDeviceAllowedMerchantAccounts()==null) {
                return new Pair<>(AddDeviceListener.CompletedStatus.ERROR_IDENTIFY, "Not Authorized");
            }
        }

        Log.i(logTag, "identify payment device established");

        // retrieve device information and store in device data
        deviceData = new DeviceData();
        // Copies the identify response fields into the data object that is later handed to the
        // listener.
        deviceData.setMinorVersion(identifyPaymentDeviceResponse.getTerminalMinorVersion());
        deviceData.setSupportedCurrencies(identifyPaymentDeviceResponse.getSupportedCurrencies());
        deviceData.setTerminalId(identifyPaymentDeviceResponse.getTerminalId());
        deviceData.setApiVersion(identifyPaymentDeviceResponse.getTerminalApiVersion());
        deviceData.setTerminalType(identifyPaymentDeviceResponse.getTerminalType());
        deviceData.setBrand(identifyPaymentDeviceResponse.getTerminalBrand());
        deviceData.setConfiguredName(identifyPaymentDeviceResponse.getTerminalConfiguredName());
        deviceData.setMacAddress(identifyPaymentDeviceResponse.getTerminalMacAddress());
        deviceData.setSerialNumber(identifyPaymentDeviceResponse.getTerminalSerialNumber());
        deviceData.setSoftwareVersion(identifyPaymentDeviceResponse.getTerminalSoftwareVersion());
        deviceData.setMinorVersion(identifyPaymentDeviceResponse.getTerminalMinorVersion());
        deviceData.setMajorVersion(identifyPaymentDeviceResponse.getTerminalMajorVersion());
        deviceData.setOsVersion(identifyPaymentDeviceResponse.getTerminalOsVersion());
        deviceData.setHardwareVersion(identifyPaymentDeviceResponse.getTerminalHardwareVersion());
        deviceData.setSupportedCurrencies(identifyPaymentDeviceResponse.getSupportedCurrencies());
        deviceData.setUnconfirmedBatches(identifyPaymentDeviceResponse.getUnconfirmedBatches());
        deviceData.setAllowedMerchantAccounts(identifyPaymentDeviceResponse.getDeviceAllowedMerchantAccounts());


        // check whether a configuration update is available
        if (libraryInterface != null) {
            // Runs before the device is stored, and nothing it returns feeds into the returned
            // status.
            libraryInterface.checkConfigUpdateAvailable();
        }

        try {
            // The insert comes first, so if it throws, the device is not marked connected, not
            // updated and not made the default.
            KnownDevicesDAO.getInstance().insert(deviceInfo, deviceData.getTerminalId());
            deviceInfo.setConnected(true);
            deviceInfo.setBatteryPercentage(identifyPaymentDeviceResponse.getBatteryPercentage());
            deviceInfo.setUpdateAvailable(identifyPaymentDeviceResponse.isUpdateAvailable());
            deviceInfo.setConfigurationVersion(identifyPaymentDeviceResponse.getConfigurationVersion());
            libraryInterface.setDefaultDeviceInfo(deviceInfo);
        } catch (UnknownDeviceIdException e) {
            //should not get here
            LogDiagnose.logException(logTag, "Should not have gotten here", e, true);
        }

        // OK is returned even when storing the device failed above, and reportResult replaces the
        // null message.
        return new Pair<>(AddDeviceListener.CompletedStatus.OK, null);
    }

    protected void reportResult(Pair<AddDeviceListener.CompletedStatus, String> addDeviceCompletedStatus) {
        LogDiagnose.logDebugEvent(logTag, "Device info task completed", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_COMPLETED, true);
        LogDiagnose.logDebug(logTag, String.format("addDeviceListener.onAddDeviceComplete: %s, %s, %s", addDeviceCompletedStatus.first, addDeviceCompletedStatus.second, deviceData), true);
        // An OK status always gets the fixed success text, and every other status keeps the
        // message that addDevice produced.
        switch (addDeviceCompletedStatus.first) {
            case OK:
                if (listener != null) {
                    listener.onAddDeviceComplete(AddDeviceListener.CompletedStatus.OK, "Completed successfully", deviceData);
                }
                break;
            default:
                if (listener != null) {
                    listener.onAddDeviceComplete(addDeviceCompletedStatus.first, addDeviceCompletedStatus.second, deviceData);
                }

        }
    }

    /**
     * Only the first progress pair is forwarded, and each publishProgress call in this task passes
     * exactly one pair.
     */
    protected void reportProgress(Pair<AddDeviceListener.ProcessStatus, String>... progressMessage) {
        if (listener != null) {
            listener.onProgress(progressMessage[0].first, progressMessage[0].second);
        }
    }

}
