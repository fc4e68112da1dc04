package com.adyen.adyenpos.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.adyen.adyenpos.DAO.SyncActionDAO;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.transactionapi.emv.processing.RunIdentifyPaymentDevice;
import com.adyen.adyenpos.transactionapi.emv.processing.RunSyncDevice;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.SyncDeviceResponse;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.GenericConfigData;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.ApplicationVersionPaymentDevice;
import com.adyen.library.DeviceData;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.posregister.SynchroniseResponse;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.services.posregistersync.ExistingGenericConfigItem;
import com.adyen.util.Text;

import java.io.IOException;
import java.util.List;

/**
 * Background service that pushes generic terminal config updates to the payment device, one install order at a time.
 */
public class TerminalConfigUpdateIntentService extends IntentService {

    /**
     * Log tag shared with the other library classes through the "adyen-lib-" prefix.
     */
    private static final String tag = "adyen-lib-" + TerminalConfigUpdateIntentService.class.getSimpleName();

    /**
     * Template version whose prefix and suffix are replaced by the device's, so it serves as the
     * lowest upgrade candidate.
     */
    private static final String ADYEN_V1_0P0 = "adyen-v1_0p0";
    public static final String VERSION = "version";
    public static final String CURRENT_TERMINAL_ID = "currentTerminalId";
    public static final String CHECK_CONFIG_UPDATE_AVAILABLE = "checkConfigUpdateAvailable";
    /**
     * After this many consecutive failures one run skips the push and resets the counter to zero.
     */
    private static final int MAX_FAILURES = 5;

    public TerminalConfigUpdateIntentService(){
        super("AdyenService");
    }

    /**
     * Called by the alarm manager; runs the silent config update process in the background.
     */
    @Override
    protected void onHandleIntent(final Intent intent) {
        // The work runs in an AsyncTask, so onHandleIntent returns before the push finishes.
        Util.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {

                    AdyenLibraryInterface adyenLibrary = LibraryReal.getLib();
                    boolean checkConfigUpdateAvailable = intent.getBooleanExtra(CHECK_CONFIG_UPDATE_AVAILABLE, false);
                    //current terminalId
                    String currentTerminalId = intent.getStringExtra(CURRENT_TERMINAL_ID);
                    String version = intent.getStringExtra(VERSION);

                    // If terminal not busy we can start the auto-update now
                    if(adyenLibrary != null && !adyenLibrary.isTransactionRunning() && !adyenLibrary.isDeviceRegistrationRunning() && !adyenLibrary.isDiscovering()) {

                        DevicePreferences preferences = new DevicePreferences(TerminalConfigUpdateIntentService.this);
                        Log.i(tag, "Silent process woke up");
                        try {

                            //this get the device data stored in shared preferences
                            DeviceData deviceData = preferences.getDeviceData();

                            // do we have a register terminal id
                            if (currentTerminalId != null && currentTerminalId.equalsIgnoreCase(deviceData.getTerminalId())) {
                                //get the last install order known
                                int upgradeLastReceivedInstallOrder = preferences.getUpgradeLastReceivedInstallOrder();
                                //get last successfull install order
                                int silentUpgradeLastInstallOrder = preferences.getSilentUpgradeLastInstallOrder();

                                // Nothing is pushed while the failure count is at or above
                                // MAX_FAILURES.
                                if(preferences.getSilentProcessFailureCount() < MAX_FAILURES) {

                                    //if check update available is set
                                    if(checkConfigUpdateAvailable){
                                        checkConfigUpdateAvailable(deviceData);
                                    } else {

                                        //we have a pending upgrade (version is filled)
                                        if(version != null) {

                                            // Resume rule: after the last successful order, else
                                            // after the last order the device reported receiving,
                                            // else start at 1. Example: last success 3 gives order
                                            // 4.
                                            int nextInstallOrder = 0;
                                            //silentUpgradeLastInstallOrder is set only after a successfull push
                                            if (silentUpgradeLastInstallOrder != 0) {
                                                nextInstallOrder = silentUpgradeLastInstallOrder + 1;
                                                Log.i(tag, String.format("Last successfull install order: %s, brand:%s, version:%s", silentUpgradeLastInstallOrder, deviceData.getBrand(), version));
                                                //send the next in the row
                                            } else {
                                                //otherwise continue after the last install order received
                                                if (upgradeLastReceivedInstallOrder != 0) {
                                                    nextInstallOrder = upgradeLastReceivedInstallOrder + 1;
                                                    Log.i(tag, String.format("Last successfull install order: %s, brand:%s, version:%s", upgradeLastReceivedInstallOrder, deviceData.getBrand(), version));
                                                    //send the next in the row
                                                } else {
                                                    //we could not find updates stored locally on device ... most likely this is a new update session
                                                    LogDiagnose.logInfoEvent(tag, String.format("It seems this is the fist Generic config update to send to device. Install order: %s, brand:%s, version:%s", 1, deviceData.getBrand(), version), DiagnoseSyncRequest.EventType.SOFTWARE_UPGRADE_PARTIAL_PUSHED_TO_DEVICE, true);
                                                    nextInstallOrder = 1;
                                                }
                                            }

                                            // Brand and model are joined with no separator, the
                                            // same key checkConfigUpdateAvailable uses.
                                            String brandModel = String.format("%s%s", deviceData.getBrand(), deviceData.getModel());
                                            GenericConfigData configData = SyncActionDAO.getInstance().getGenericConfig(brandModel, version, Integer.toString(nextInstallOrder));
                                            //a configData was obtained from the local database
                                            if(configData != null){
                                                try {
                                                    Log.i(tag, String.format("Generic config update found to send to device install order: %s, brand:%s, version:%s", configData.getInstallOrder(), configData.getBrand(), configData.getVersion()));
                                                    //send the generic config to the terminal
                                                    SyncDeviceResponse syncDeviceResponse = RunSyncDevice.runSyncDeviceWithConfig(adyenLibrary.getDefaultDeviceInfo(), TerminalConfigUpdateIntentService.this, configData);

                                                    if(syncDeviceResponse != null && syncDeviceResponse.getSynchroniseStatus() == SynchroniseResponse.SynchroniseStatus.Successful){
                                                        LogDiagnose.logInfoEvent(tag, String.format("Generic config update succesfully sent to device install order: %s, brand:%s, version:%s", configData.getInstallOrder(), configData.getBrand(), configData.getVersion()), DiagnoseSyncRequest.EventType.SOFTWARE_UPGRADE_PARTIAL_PUSHED_TO_DEVICE, true);
                                                        //update preferences with last known install order sent successfully
                                                        preferences.setSilentUpgradeLastInstallOrder(nextInstallOrder);
                                                        //clean any failure obtained till now
                                                        preferences.setSilentProcessFailureCount(0);
                                                        // Received order and byte counters are reset so the
                                                        // next run resumes from the stored successful order.
                                                        preferences.setUpgradeLastReceivedInstallOrder(0);
                                                        preferences.setUpgradeBytesReceived(0);
                                                        //reschedule the same method to start again, let's give an interval of 1 second
                                                        scheduleNextUpdate(currentTerminalId, version, false, 1);
                                                    } else {
                                                        //sync didn't work! ... incrementing the failures counters
                                                        //there are different cases where some actions should be applied ... let's check them
                                                        if (syncDeviceResponse != null && "No connection available".equalsIgnoreCase(syncDeviceResponse.getErrorMessage())){
                                                            //we should reconnect terminal before this process could start working again
                                                            try {
                                                                //reconnect the terminal
                                                                adyenLibrary.connectDevice();
                                                                //cleaning local last upgrade entry
                                                                preferences.setUpgradeLastReceivedInstallOrder(0);
                                                                //make a identifyPaymentDevice to refresh the terminal
                                                                RunIdentifyPaymentDevice.identifyPaymentDevice(adyenLibrary.getDefaultDeviceInfo(), TerminalConfigUpdateIntentService.this, true);
                                                            } catch (IOException e) {
                                                                LogDiagnose.logException(tag, "", e, true);
                                                            }
                                                        } else if(syncDeviceResponse != null && "Validation of the TerminalConfigUpdate failed.".equalsIgnoreCase(syncDeviceResponse.getErrorMessage())){
                                                            //if we have validation issues, we should cleanup upgradeLastReceivedOrder
                                                            preferences.setUpgradeLastReceivedInstallOrder(0);
                                                            //clean preferences as well
                                                            //make a identifyPaymentDevice to refresh the terminal
                                                            RunIdentifyPaymentDevice.identifyPaymentDevice(adyenLibrary.getDefaultDeviceInfo(), TerminalConfigUpdateIntentService.this, true);
                                                            // This resets the failure count to zero, which is
                                                            // then incremented, so a validation failure leaves
                                                            // the count at 1.
                                                            cleanSilentProcessVariables(preferences);
                                                        }

                                                        //reschedule the same method to start again
                                                        //first increment the count of failures
                                                        preferences.setSilentProcessFailureCount(preferences.getSilentProcessFailureCount()+1);

                                                        LogDiagnose.logInfoEvent(tag, String.format("Generic config update FAILED[%s] to sent to device install order: %s, brand:%s, version:%s \n %s", preferences.getSilentProcessFailureCount(), configData.getInstallOrder(), configData.getBrand(), configData.getVersion(), syncDeviceResponse != null ? syncDeviceResponse.getErrorMessage() : null), DiagnoseSyncRequest.EventType.SOFTWARE_UPGRADE_PARTIAL_PUSHED_TO_DEVICE, true);
                                                        //retry in 15 seconds
                                                        scheduleNextUpdate(currentTerminalId, version, false, 15);
                                                    }

                                                } catch (Exception e){
                                                    //first increment the count of failures
                                                    preferences.setSilentProcessFailureCount(preferences.getSilentProcessFailureCount()+1);
                                                    LogDiagnose.logInfoEvent(tag, String.format("Generic config update FAILED[%s] to sent to device install order: %s, brand:%s, version:%s \n Exception:%s", preferences.getSilentProcessFailureCount(), configData.getInstallOrder(), configData.getBrand(), configData.getVersion(), e.getMessage()), DiagnoseSyncRequest.EventType.SOFTWARE_UPGRADE_PARTIAL_PUSHED_TO_DEVICE, true);
                                                    //reschedule the same method to start again
                                                    scheduleNextUpdate(currentTerminalId, version, false, 15);
                                                }
                                            //no config data found, the silent upgrade is finished
                                            }else {
                                                //first cleanup Last Successfull Install order for next pushes
                                                cleanSilentProcessVariables(preferences);
                                                LogDiagnose.logInfoEvent(tag, String.format("No Generic config update found to send to device, install order:%s", nextInstallOrder), DiagnoseSyncRequest.EventType.SOFTWARE_UPGRADE_PUSHED_TO_DEVICE, true);
                                                Log.i(tag, "Silent process probably finished!!");
                                            }
                                        } else {
                                            //we already have Silent process running ... no need to started again
                                            // Do nothing
                                            Log.i(tag, "It seems we already have Silent process running ... no need to started again");
                                        }
                                    }
                                } else {
                                    // No retry is scheduled here; a later trigger restarts with a
                                    // zero count.
                                    Log.i(tag, "Silent process max failures reached ... going sleep");
                                    //first cleanup the failure
                                    preferences.setSilentProcessFailureCount(0);
                                }
                            }
                        } catch (Exception e) {
                            preferences.setSilentProcessFailureCount(preferences.getSilentProcessFailureCount()+1);
                            Log.i(tag, String.format("Silent process FAILED[%s]", preferences.getSilentProcessFailureCount()));
                            LogDiagnose.logException(tag, "", e, true);
                        }
                    } else {
                        // Intents without a terminal id are dropped when the terminal is busy, so
                        // nothing is rescheduled for them.
                        if(currentTerminalId != null) {
                            Log.i(tag, "Silent unable to work because terminal is busy or disconnected");
                            //retry in 15 seconds
                            scheduleNextUpdate(currentTerminalId, version, checkConfigUpdateAvailable, 15);
                        }
                    }
                    Log.i(tag, "Silent process going sleep");
                } catch (Exception e) {
                    LogDiagnose.logException(tag, "", e, true);
                }
                return null;
            }
        });
    }

    /**
     * Last successfull install order of installed config is cleaned to start a fresh silent process
     * @param preferences Shared Preferences used to store persistent data in application
     */
    private void cleanSilentProcessVariables(DevicePreferences preferences) {
        // Resets the counters so the next push starts from order 1 or from the received order.
        preferences.setSilentProcessFailureCount(0);
        preferences.setSilentUpgradeLastInstallOrder(0);
    }

    /**
     * Method used to schedule the next update start on alarm manager
     * @param currentTerminalId current id of Terminal
     * @param version config update version
     * @param checkConfigUpdateAvailable need a validation before checking update available
     * @param retryTimeSeconds time in seconds to retrigger process
     */
    private void scheduleNextUpdate(String currentTerminalId, String version, boolean checkConfigUpdateAvailable, int retryTimeSeconds) {
        // The retry intent carries the same extras that onHandleIntent reads back.
        Intent intent = new Intent(this, this.getClass());
        intent.putExtra(CURRENT_TERMINAL_ID, currentTerminalId);
        intent.putExtra(VERSION, version);
        intent.putExtra(CHECK_CONFIG_UPDATE_AVAILABLE, checkConfigUpdateAvailable);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new schedule
        // replaces a pending alarm and updates its extras.
        PendingIntent alarmIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Fire the alarm after retryTimeSeconds, and wake up the device if it is sleeping!
        long alarmTime = System.currentTimeMillis() + (retryTimeSeconds * 1000L);
        // Schedule the alarm!
        Log.i(tag, String.format("Silent process reschedulled in %s seconds", retryTimeSeconds));
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP wakes the device for the retry. A retry of 15 gives alarmTime = now + 15000
        // ms.
        am.set(AlarmManager.RTC_WAKEUP, alarmTime, alarmIntent);
    }

    /**
     * This method get the deviceData obtained from shared preferences
     * Based on brand and model of terminal, checks if there are more recent updates already loaded on local Database
     * If an upgrade is available the silent update process is scheduled
     *
     * @param deviceData the data obtained and stored in shared preferences
     */
    private void checkConfigUpdateAvailable(DeviceData deviceData) {

        String brandModel = String.format("%s%s", deviceData.getBrand(), deviceData.getModel());

        ApplicationVersionPaymentDevice appVersion = new ApplicationVersionPaymentDevice(deviceData.getApiVersion());
        // The candidate starts at v1.0 with the device's prefix and suffix, so any valid config
        // newer than it qualifies.
        ApplicationVersionPaymentDevice upgradeAppVersion = new ApplicationVersionPaymentDevice(ADYEN_V1_0P0);
        upgradeAppVersion.setPrefix(appVersion.getPrefix());
        upgradeAppVersion.setSuffix(appVersion.getSuffix());

        //make sure current apiversion is according with silent config updates definition
        if(appVersion.isValid()) {

            //this feature needs a version number of 30 or higher
            if(appVersion.getVersionNumber() < 30){
                Log.i(tag, String.format("device api version[%s] smaller than 30, skipping the upgrade process", appVersion.getVersion()));
                return;
            }

            //there is one upgrade candidate version process running
            ApplicationVersionPaymentDevice standingByApiVersionInverted = null;
            // A standing-by API version means an upgrade is already staged on the device.
            if (!Text.isBlank(deviceData.getTerminalApiVersionUpgrade())) {
                standingByApiVersionInverted = new ApplicationVersionPaymentDevice(deviceData.getTerminalApiVersionUpgrade());
                //check if current terminal already has a successful upgrade finished!
                if(standingByApiVersionInverted != null && appVersion.equals(standingByApiVersionInverted)) {
                    // latest version is already running on terminal
                    cleanSilentProcessVariables(new DevicePreferences(this));
                } else {
                    int totalInstall = deviceData.getTerminalUpgradeLastReceivedInstallOrder();
                    int totalToInstall = deviceData.getTerminalUpgradeBytesReceived();
                    int configCount = SyncActionDAO.getInstance().countGenericConfigs(brandModel, standingByApiVersionInverted.getVersion());

                    //If the latest version is already installed in terminal and match with pending configs available or total install or total to install are in zero ... we can assume update available is done
                    if(configCount > 0 && (configCount == totalInstall || totalInstall == 0)){
                        Log.i(tag, String.format("device [%s] has a COMPLETE upgrade to version[%s] available on board", deviceData.getDeviceName(), standingByApiVersionInverted.getVersion()));
                        //first cleanup the silent process store values
                        cleanSilentProcessVariables(new DevicePreferences(this));
                        return;
                    } else if(totalInstall > 0 && totalToInstall > 0) {
                        //we have a upgrade, that needs to be continued
                        Log.i(tag, String.format("device [%s] has a PARTIAL upgrade to version[%s] available on board", deviceData.getDeviceName(), standingByApiVersionInverted.getVersion()));
                        //do the trigger for silent upgrader
                        scheduleNextUpdate(deviceData.getTerminalId(), standingByApiVersionInverted.getVersion(), false, 1);
                        return;
                    }
                }
            } else {
                //first cleanup the silent process store values
                cleanSilentProcessVariables(new DevicePreferences(this));
            }

            Log.i(tag, String.format("device [%s] has brand[%s], model[%s] and API version[%s]", deviceData.getDeviceName(), deviceData.getBrand(), deviceData.getModel(), deviceData.getApiVersion()));

            List<ExistingGenericConfigItem> existingGenericConfigItems = SyncActionDAO.getInstance().getExistingGenericConfigItems();

            int installOrderObtained = 0;

            //scroll the config version list from SyncActionDAO
            if(existingGenericConfigItems != null && existingGenericConfigItems.size() > 0) {
                for(ExistingGenericConfigItem configItem : existingGenericConfigItems){

                    Log.i(tag, String.format("evaluating existing configuration brandModel=%s, version=%s", configItem.getBrandModel(), configItem.getVersion()));

                    //get the configItem brand model and version
                    ApplicationVersionPaymentDevice configItemApiVersion = new ApplicationVersionPaymentDevice(configItem.getVersion());
                    if(brandModel.equalsIgnoreCase(configItem.getBrandModel())){

                        Log.i(tag, String.format("brandModel[%s] matches", brandModel));

                        boolean newerThanDevice = configItemApiVersion.isNewerThan(appVersion);

                        // Comparing against the running candidate keeps the newest matching config
                        // when several versions exist.
                        boolean newerThanOtherCandidate = configItemApiVersion.isNewerThan(upgradeAppVersion);

                        boolean newerOrEqualsThanStandingBy = standingByApiVersionInverted == null || configItemApiVersion.isNewerThan(standingByApiVersionInverted) || configItemApiVersion.equals(standingByApiVersionInverted) ? true : false;
                        boolean standingByDifferentThanCurrent = standingByApiVersionInverted == null && appVersion.equals(standingByApiVersionInverted) ? false : true;

                        //check proper configuration of silent updates
                        if(newerThanDevice && newerThanOtherCandidate && newerOrEqualsThanStandingBy && standingByDifferentThanCurrent){
                            Log.i(tag, String.format("upgrade candidate %s found", configItemApiVersion.getVersion()));
                            //Assign version to launch the process
                            upgradeAppVersion = configItemApiVersion;
                            //get configs total to check the update
                            installOrderObtained = SyncActionDAO.getInstance().countGenericConfigs(configItem.getBrandModel(), configItem.getVersion());
                        } else {
                            Log.i(tag, String.format("config version %s skipped, not applicable [newerThanDevice:%s, newerThanOtherUpgradeCandidate:%s, newerOrEqualsToUpgradeStandingBy:%s, standingByDifferentFromCurrent:%s]", configItemApiVersion.getVersion(), newerThanDevice, newerThanOtherCandidate, newerOrEqualsThanStandingBy, standingByDifferentThanCurrent));
                        }
                    }
                    else {
                        Log.i(tag, String.format("config version %s skipped, brandModel's don't match", configItemApiVersion.getVersion()));
                    }
                }
            }

            if(installOrderObtained > 0) {
                LogDiagnose.logInfo(tag, String.format("upgrade v%dp%d available with %d entries for device %s", upgradeAppVersion.getVersionNumber(), upgradeAppVersion.getPatchNumber(), installOrderObtained, deviceData.getDeviceName()), true);
                Log.i(tag, String.format("starting genericConfigUpdate sending for device=%s", deviceData.getDeviceId()));
                //first cleanup the silent process store values
                DevicePreferences preferences = new DevicePreferences(this);
                // Received counters are cleared so the push resumes from the stored successful
                // order, or starts at order 1 when none is stored.
                preferences.setUpgradeLastReceivedInstallOrder(0);
                preferences.setUpgradeBytesReceived(0);
                //update is available, start the sync process
                scheduleNextUpdate(deviceData.getTerminalId(), upgradeAppVersion.getVersion(), false, 1);
            } else {
                Log.i(tag, String.format("completed, NO upgrade available for device %s with API version v%dp%d", deviceData.getDeviceName(), appVersion.getVersionNumber(), appVersion.getPatchNumber()));
            }
        } else {
            Log.i(tag, "device does currently contain a valid or recognizable apiVersion, skipping the upgrade process");
        }
    }

}
