/*
 * Runs the onboarding of a payment terminal as a background AsyncTask. registerDevice runs on a
 * worker thread from doInBackground and works through network checks, a Bluetooth connect, then
 * the identify, register, sync-action and sync-device steps, and finally a verify step that polls
 * until the terminal answers again; it stops at the first failure. Before each step it publishes a
 * ProcessStatus with a localized text, which onProgressUpdate hands to notifyProgress on the UI
 * thread. The final status and message come back as a Pair to onPostExecute, and notifyCompleted
 * passes them to the listener together with the DeviceData collected during identify. deviceInfo
 * is changed in place: its registered flag is cleared at the start and set again only after
 * verification succeeds.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.adyen.adyenpos.DAO.KnownDevicesDAO;
import com.adyen.adyenpos.generic.Constants;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.adyenpos.transactionapi.emv.processing.RunIdentifyPaymentDevice;
import com.adyen.adyenpos.transactionapi.emv.processing.RunRegisterDevice;
import com.adyen.adyenpos.transactionapi.emv.processing.RunSyncAction;
import com.adyen.adyenpos.transactionapi.emv.processing.RunSyncDevice;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.IdentifyPaymentDeviceResponse;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.SyncDeviceResponse;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.RegisterDeviceResponse;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncActionResponse;
import com.adyen.library.AddDeviceListener;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.DeviceData;
import com.adyen.library.DeviceInfo;
import com.adyen.library.R;
import com.adyen.library.ServerMode;
import com.adyen.library.exceptions.UnknownDeviceIdException;
import com.adyen.library.util.LogDiagnose;
import com.adyen.posregister.SynchroniseResponse;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.services.posregistersync.DiagnoseSyncRequest.EventType;
import com.adyen.transport.UrlPostClient;
import com.adyen.util.Text;

import java.io.IOException;

/**
 * Progress values pair a step with its display text. The result pairs a CompletedStatus with the
 * message for the listener, which is either a localized string or fault text returned by the
 * terminal or server.
 */
public class DeviceRegistrationTask extends AsyncTask<TransactionData, Pair<AddDeviceListener.ProcessStatus, String>, Pair<AddDeviceListener.CompletedStatus, String>> {

    private static final String logTag = "adyen-lib-" + DeviceRegistrationTask.class.getSimpleName();
    private Context context;
    private AddDeviceListener listener;
    private DeviceInfo deviceInfo;
    /**
     * Filled only once the identify step succeeds. It stays null when the run ends earlier, and
     * the listener then receives that null.
     */
    private DeviceData deviceData;
    private AdyenLibraryInterface library;

    /**
     * listener may be null, because every listener call below is guarded. deviceInfo is the
     * terminal that is connected, registered and finally stored.
     */
    public DeviceRegistrationTask(final Context context, final AddDeviceListener listener, final AdyenLibraryInterface library, final DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        this.context = context;
        this.listener = listener;
        this.library = library;
    }

    @Override
    protected Pair<AddDeviceListener.CompletedStatus, String> doInBackground(TransactionData... param) {
        return registerDevice(param);
    }

    /**
     * Returns at the first failing step, so later steps never run after an earlier one failed, and
     * only the full path reaches OK. A null response maps to a step-specific error status, while
     * fault text from the device or server is passed through verbatim under the generic ERROR
     * status.
     */
    protected Pair<AddDeviceListener.CompletedStatus, String> registerDevice(TransactionData... params) {
        LogDiagnose.logDebugEvent(logTag, "Device registration task started", EventType.BACKGROUND_PROCESS_STARTED, true);

        publishProgress(new Pair<AddDeviceListener.ProcessStatus, String>(AddDeviceListener.ProcessStatus.PREPARING,
                context.getString(R.string.transaction_state_device_registration_preparing)));
        // Both connectivity checks run before the terminal is touched. An offline app fails fast
        // with ERROR_NONETWORK, and a network with no route to the registration URL gives
        // ERROR_NOROUTE.
        if (!UrlPostClient.isNetworkAvailable(context)) {
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_NONETWORK,
                    context.getString(R.string.transaction_state_device_registration_error_nonetwork));
        }

        if (!UrlPostClient.isReachable2(Constants.getRegistrationUrl(), false)) {
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_NOROUTE,
                    context.getString(R.string.transaction_state_device_registration_error_noroute));
        }

        // Cleared before any terminal traffic, so a run that fails part way leaves the device
        // marked unregistered. It is set back to true only after the known-devices insert at the
        // end.
        if (deviceInfo != null) {
            deviceInfo.setRegistered(false);
        }


        try {
            // A failed connect ends the task with ERROR and the Bluetooth error text, before any
            // identify request is sent.
            library.connectDevice(deviceInfo, true, true);
        } catch (IOException e) {
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR,
                    context.getString(R.string.transaction_state_error_bluetooth));
        }

        //////////////////////////////////////////////
        /// IDENTIFY
        //////////////////////////////////////////////

        publishProgress(new Pair<AddDeviceListener.ProcessStatus, String>(AddDeviceListener.ProcessStatus.IDENTIFY,
                context.getString(R.string.transaction_state_device_registration_identify)));
        // The answer is checked in this order: no answer, a fault string, a status other than
        // IdentityProvided, then a server-mode mismatch. Each of these ends the task, and only the
        // final branch records the identity.
        IdentifyPaymentDeviceResponse identifyPaymentDeviceResponse = RunIdentifyPaymentDevice.identifyPaymentDevice(deviceInfo, context, false);
        if (identifyPaymentDeviceResponse == null) {
            LogDiagnose.logInfoEvent(logTag, "identifyPaymentDeviceResponse = null", EventType.BOARDING_DEVICE, true);
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_IDENTIFY,
                    context.getString(R.string.transaction_state_device_registration_error_identify));
        } else if (identifyPaymentDeviceResponse.faultString != null) {
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR, identifyPaymentDeviceResponse.faultString);
        } else if (com.adyen.posregister.IdentifyPaymentDeviceResponse.Status.IdentityProvided != identifyPaymentDeviceResponse.getStatus()) {
            LogDiagnose.logInfoEvent(logTag, "status returned by the identify payment device request was " + identifyPaymentDeviceResponse.getStatus(), EventType.BOARDING_DEVICE, true);
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_IDENTIFY,
                    identifyPaymentDeviceResponse.getStatusMessage());
        } else if (com.adyen.posregister.IdentifyPaymentDeviceResponse.ServerMode.LIVE_TERMINAL == identifyPaymentDeviceResponse.getServerMode() && library.getServerMode() != ServerMode.LIVE
                || com.adyen.posregister.IdentifyPaymentDeviceResponse.ServerMode.DEV_OR_TEST_TERMINAL == identifyPaymentDeviceResponse.getServerMode() && library.getServerMode() == ServerMode.LIVE) {
            // A LIVE_TERMINAL needs a library in LIVE mode, and a DEV_OR_TEST_TERMINAL needs a
            // library in any other mode. For example, LIVE_TERMINAL with a non-LIVE library fails
            // here, as does DEV_OR_TEST_TERMINAL with a LIVE library; any other terminal server
            // mode never triggers this conflict.
            LogDiagnose.logInfoEvent(logTag, "The server modes of the terminal and library conflict. Terminal: " + identifyPaymentDeviceResponse.getServerMode() + ", Library: "
                    + library.getServerMode(), EventType.BOARDING_DEVICE, true);
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_CONFLICTING_SERVER_MODE,
                    context.getString(R.string.transaction_state_device_registration_error_conflicting_server_mode));
        } else {
            // Copies the identity the terminal reported. Its terminal id later becomes the key
            // when the device is stored, and the whole object goes to the listener on completion.
            deviceData = new DeviceData();

            deviceData.setDeviceId(identifyPaymentDeviceResponse.getDeviceId());
            deviceData.setSerialNumber(identifyPaymentDeviceResponse.getSerialNumber());
            deviceData.setDeviceModel(identifyPaymentDeviceResponse.getDeviceModel());
            deviceData.setTerminalId(identifyPaymentDeviceResponse.getTerminalId());
            deviceData.setBrand(identifyPaymentDeviceResponse.getBrand());
            deviceData.setOsVersion(identifyPaymentDeviceResponse.getOsVersion());

            deviceData.setSoftwareVersion(identifyPaymentDeviceResponse.getSoftwareVersion());

            deviceData.setFirmwareVersion(identifyPaymentDeviceResponse.getFirmwareVersion());
            deviceData.setCardReaderCapabilities(identifyPaymentDeviceResponse.getCardReaderCapabilities());
            deviceData.setPinPadCapabilities(identifyPaymentDeviceResponse.getPinPadCapabilities());
            deviceData.setBluetoothName(identifyPaymentDeviceResponse.getBluetoothName());
            deviceData.setBluetoothAddress(identifyPaymentDeviceResponse.getBluetoothAddress());
            deviceData.setSupportedCurrencies(identifyPaymentDeviceResponse.getSupportedCurrencies());
            deviceData.setSupportedLanguages(identifyPaymentDeviceResponse.getSupportedLanguages());
            deviceData.setSupportedPaymentMethods(identifyPaymentDeviceResponse.getSupportedPaymentMethods());

        }

        //////////////////////////////////////////////
        /// REGISTER
        //////////////////////////////////////////////

        publishProgress(new Pair<AddDeviceListener.ProcessStatus, String>(AddDeviceListener.ProcessStatus.REGISTER,
                context.getString(R.string.transaction_state_device_registration_register)));
        // Registration is accepted when the status is Registered or AlreadyRegistered, so
        // rerunning onboarding for a device the backend already knows still succeeds. A non-blank
        // rawResponse is treated as an error body and returned as the message.
        RegisterDeviceResponse registerDeviceResponse = RunRegisterDevice.run(context, deviceInfo);
        if (registerDeviceResponse == null) {
            LogDiagnose.logInfoEvent(logTag, "registerDeviceResponse = null", EventType.BOARDING_DEVICE, true);
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_REGISTER,
                    context.getString(R.string.transaction_state_device_registration_error_register));
        } else if (!Text.isBlank(registerDeviceResponse.rawResponse)) {
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR, registerDeviceResponse.rawResponse);
        } else if (!(com.adyen.services.posregistration.RegisterDeviceResponse.RegisterDeviceStatus.AlreadyRegistered == registerDeviceResponse.getStatus())
                && !(com.adyen.services.posregistration.RegisterDeviceResponse.RegisterDeviceStatus.Registered == registerDeviceResponse.getStatus())) {
            LogDiagnose.logInfoEvent(logTag, "status returned by the register device request was " + registerDeviceResponse.getStatus(), EventType.BOARDING_DEVICE, true);
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_REGISTER,
                    context.getString(R.string.transaction_state_device_registration_error_register));
        }

        //////////////////////////////////////////////
        /// SYNACTION
        //////////////////////////////////////////////

        publishProgress(new Pair<AddDeviceListener.ProcessStatus, String>(AddDeviceListener.ProcessStatus.SYNCACTION,
                context.getString(R.string.transaction_state_device_registration_sync_adyen)));
        // The sync action uses the terminal id held in DevicePreferences, not the one just read
        // into deviceData. Any non-blank message in the response counts as failure.
        final DevicePreferences devicePreferences = new DevicePreferences(context);
        SyncActionResponse syncActionResponse = RunSyncAction.runSyncActionByTerminal(context, devicePreferences.getTerminalId());
        if (syncActionResponse == null || (!Text.isBlank(syncActionResponse.getMessage()))) {
            LogDiagnose.logInfoEvent(logTag, "syncActionResponse has error code or is null", EventType.BOARDING_DEVICE, true);
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_SYNCACTION,
                    context.getString(R.string.transaction_state_device_registration_error_syncaction));
        }

        //////////////////////////////////////////////
        /// SYNCDEVICE
        //////////////////////////////////////////////

        publishProgress(new Pair<AddDeviceListener.ProcessStatus, String>(AddDeviceListener.ProcessStatus.SYNCDEVICE,
                context.getString(R.string.transaction_state_device_registration_sync_device)));
        // Only a Successful synchronise status lets the flow go on to verification.
        SyncDeviceResponse syncDeviceResponse = RunSyncDevice.runSyncDevice(deviceInfo, context);
        if (syncDeviceResponse == null || (SynchroniseResponse.SynchroniseStatus.Successful != syncDeviceResponse.getSynchroniseStatus())) {
            LogDiagnose.logInfoEvent(logTag, "syncActionResponse status null or not successful", EventType.BOARDING_DEVICE, true);
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_SYNCDEVICE,
                    context.getString(R.string.transaction_state_device_registration_error_syncdevice));
        }

        //////////////////////////////////////////////
        /// VERIFY
        //////////////////////////////////////////////

        publishProgress(new Pair<AddDeviceListener.ProcessStatus, String>(AddDeviceListener.ProcessStatus.VERIFY,
                context.getString(R.string.transaction_state_device_registration_verify)));

        // verified records whether any poll saw IdentityProvided. identifyPaymentDeviceResponse2
        // keeps the last answer, so the checks after the loop can report why verification failed.
        boolean verified = false;
        IdentifyPaymentDeviceResponse identifyPaymentDeviceResponse2 = null;

        // Polls the terminal up to 10 times and sleeps 10 s after each answer that is missing or
        // not IdentityProvided, so a terminal that never comes back costs about 100 s before the
        // task fails. If a poll throws, the exception is logged and the next attempt starts
        // without the sleep.
        for (int i = 0; i < 10; i++) {
            try {
                identifyPaymentDeviceResponse2 = RunIdentifyPaymentDevice.identifyPaymentDeviceWithOptions(deviceInfo, context, false, false, true);

                if (identifyPaymentDeviceResponse2 != null && com.adyen.posregister.IdentifyPaymentDeviceResponse.Status.IdentityProvided == identifyPaymentDeviceResponse2.getStatus()) {
                    verified = true;
                    LogDiagnose.logInfoEvent(logTag, "device has succesfully restarted and has been found "
                            + "status returned by the identify payment device request was " + identifyPaymentDeviceResponse.getStatus(), EventType.BOARDING_DEVICE, true);

                    break;
                } else {
                    Thread.sleep(10000);
                }
            } catch (Throwable t) {
                LogDiagnose.logException(logTag, "error while searching for device ", t, true);
            }
            LogDiagnose.logInfoEvent(logTag, "device has not yet been restarted", EventType.BOARDING_DEVICE, true);
        }
        // The last response is checked like the first identify, but failures map to ERROR_VERIFY.
        // The !verified branch is the fallback when none of the earlier checks fired.
        if (identifyPaymentDeviceResponse2 == null) {
            LogDiagnose.logInfoEvent(logTag, "identifyPaymentDeviceResponse2 = null", EventType.BOARDING_DEVICE, true);
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_VERIFY,
                    context.getString(R.string.transaction_state_device_registration_error_identify));
        } else if (identifyPaymentDeviceResponse2.faultString != null) {
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR, identifyPaymentDeviceResponse2.faultString);
        } else if (com.adyen.posregister.IdentifyPaymentDeviceResponse.Status.IdentityProvided != identifyPaymentDeviceResponse2.getStatus()) {
            LogDiagnose.logInfoEvent(logTag, "status returned by the identify payment device request was " + identifyPaymentDeviceResponse2.getStatus(), EventType.BOARDING_DEVICE, true);
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_VERIFY,
                    identifyPaymentDeviceResponse2.getStatusMessage());
        } else if (!verified) {
            LogDiagnose.logInfoEvent(logTag, "device not found!", EventType.BOARDING_DEVICE, true);
            return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.ERROR_VERIFY,
                    context.getString(R.string.transaction_state_device_registration_error_verify));
        }

        // The library is signalled only after the device has been verified, and before the device
        // is stored.
        if(library != null){
            library.checkConfigUpdateAvailable();//inform the library that there may be a config update available.
        }


        // Store the device as a known device and make it the default device
        try {
            // The known-devices insert runs first. If it throws UnknownDeviceIdException, the
            // registered and connected flags and the default device are not set, yet the task
            // still returns OK.
            KnownDevicesDAO.getInstance().insert(deviceInfo, deviceData.getTerminalId());
            deviceInfo.setRegistered(true);
            deviceInfo.setConnected(true);
            library.setDefaultDeviceInfo(deviceInfo);
        } catch (UnknownDeviceIdException e) {
            LogDiagnose.logException(logTag, "Should not have gotten here", e, true);
        }

        return new Pair<AddDeviceListener.CompletedStatus, String>(AddDeviceListener.CompletedStatus.OK, context.getString(R.string.transaction_state_device_registration_ok));
    }


    /**
     * Runs on the UI thread for each publishProgress call made in registerDevice.
     */
    @Override
    protected void onProgressUpdate(Pair<AddDeviceListener.ProcessStatus, String>... item) {
        notifyProgress(item);
    }

    /**
     * Runs on the UI thread with the Pair that doInBackground returned.
     */
    @Override
    protected void onPostExecute(Pair<AddDeviceListener.CompletedStatus, String> item) {
        notifyCompleted(item);
    }

    /**
     * For OK it sends a freshly loaded success text rather than item.second, which holds the same
     * string. Every other status, ERROR_IDENTIFY included, forwards the status and message
     * unchanged, together with deviceData, which may be null.
     */
    protected void notifyCompleted(Pair<AddDeviceListener.CompletedStatus, String> item) {
        LogDiagnose.logDebugEvent(logTag, "Device registration task completed", EventType.BACKGROUND_PROCESS_COMPLETED, true);
        LogDiagnose.logDebugEvent(logTag, String.format("addDeviceListener.onAddDeviceComplete: %s, %s, %s", item.first, item.second, deviceData),
                DiagnoseSyncRequest.EventType.BOARDING_DEVICE, true);
        switch (item.first) {
            case ERROR_IDENTIFY: {
                if (listener != null) {
                    listener.onAddDeviceComplete(item.first, item.second, deviceData);
                }
                break;
            }
            case OK: {
                if (listener != null) {
                    listener.onAddDeviceComplete(AddDeviceListener.CompletedStatus.OK, context.getString(R.string.transaction_state_device_registration_ok), deviceData);
                }
                break;
            }
            default: {
                if (listener != null) {
                    listener.onAddDeviceComplete(item.first, item.second, deviceData);
                }
                break;
            }
        }
    }

    /**
     * Reads only the first pair, matching registerDevice, which calls publishProgress with a
     * single pair each time.
     */
    protected void notifyProgress(Pair<AddDeviceListener.ProcessStatus, String>... item) {
        if (listener != null) {
            listener.onProgress(item[0].first, item[0].second);
        }
    }
}
