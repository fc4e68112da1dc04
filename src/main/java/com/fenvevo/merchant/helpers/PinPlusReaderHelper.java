/*
 * Helpers for the PIN Plus card reader: restarting and aborting a Bluetooth scan through the
 * discovery controller, running a background firmware-update check, and deciding from saved user
 * preferences whether reader setup still has to run. The firmware check first asks
 * FirmwareUpdateInfoModel whether a check is due. It posts an RPC only in that case and writes the
 * answer back into the same model, so that model is the state shared between request and response.
 * Nothing here blocks; the RPC result arrives later through the handler callbacks.
 */
package com.fenvevo.merchant.helpers;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.FirmwareUpdateInfoModel;
import com.fenvevo.merchant.Network.rpcActions.rpcActionGetFirmwareUpdateInfo;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetFirmwareUpdateInfo;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.controllers.PinPlusBTSmartDiscoveryController;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;
import com.fenvevo.readerlib.model.ConnectionMode;

public class PinPlusReaderHelper {

    public void startPinPlusBTRescan() {
        // The saved GMX Bluetooth Smart address is passed to the scan as read from preferences,
        // whether or not one has been stored.
        String gmxBtSmartAddress = CoreState.Instance().getUserPreferences().getPinPlusGmxBtSmartAddress();
        PinPlusBTSmartDiscoveryController.getInstance().startScan(CoreState.getReaderType(), gmxBtSmartAddress);
    }

    public void abortBTScan(PinPlusBTSmartDiscoveryController.ScanAbortListener listener) {
        PinPlusBTSmartDiscoveryController.abortScan(listener);
    }

    public static void checkForFirmwareUpdates(final CardReaderDeviceInfo cardReaderDeviceInfo) {
        // When no check is due, the notified flag is cleared only if the mandatory deadline is
        // close, so the user can be told again; otherwise the model is left as it is.
        if (!FirmwareUpdateInfoModel.Instance().shouldCheckForUpdates(cardReaderDeviceInfo)) {
            // no update check necessary -> reset and return
            if (FirmwareUpdateInfoModel.Instance().isMandatoryDeadlineSoon()) {
                FirmwareUpdateInfoModel.Instance().setUserWasNotified(false);
            }
            return;
        }

        final rpcActionGetFirmwareUpdateInfo action = new rpcActionGetFirmwareUpdateInfo(cardReaderDeviceInfo);
        // Points the action at the endpoint resolved for the reader firmware API before it is
        // posted.
        EndpointResolver.setActionUrlForApi(action, Directive.Api.TXGW_READER_FW);

        rpcManager.Instance().postAction(action, new RpcEventProgressHelper.ResponseProgressHandler<rpcEventGetFirmwareUpdateInfo>() {
            @Override
            public void onError(rpcEvent event) {
                Log.e("Error accessing firmware update API", event.getTechnicalErrorMessage());
            }

            @Override
            public void onSuccess(rpcEventGetFirmwareUpdateInfo resultEvent) {
                // An up-to-date answer marks this reader as having no update; any other answer
                // stores the returned firmware info against this reader.
                if (resultEvent.getFirmwareInfo().isUpToDate()) {
                    FirmwareUpdateInfoModel.Instance().setNoUpdateAvailable(cardReaderDeviceInfo);
                } else {
                    FirmwareUpdateInfoModel.Instance().updateFirmwareInfo(cardReaderDeviceInfo, resultEvent.getFirmwareInfo());
                }
            }

            // Overriding this with an empty body replaces the default long toast from
            // ResponseProgressHandler, so API errors reach only onError and the log.
            @Override
            public void showErrorMessage(rpcEvent event) {
                // Background firmware update check -> don't prompt for API errors
            }
        });
    }

    /**
     * GMX needs setup when no connection mode is saved. Air needs setup when no address is saved
     * for its chosen transport: Bluetooth Smart checks the Smart address, and every other mode
     * checks the Classic address. With neither reader selected the result stays false.
     */
    public static boolean isSetupRequired() {
        boolean setupRequired = false;
        if (CoreState.isPinPlusGMXSelected()) {
            setupRequired = CoreState.Instance().getUserPreferences().getPinPlusGmxConnectionMode() == ConnectionMode.NOT_SET;
        } else if (CoreState.isPinPlusAirSelected()) {
            if (CoreState.Instance().getUserPreferences().getPinPlusAirConnectionMode() == ConnectionMode.BLUETOOTH_SMART) {
                setupRequired = CoreState.Instance().getUserPreferences().getPinPlusAirBtSmartAddress() == null;
            } else {
                setupRequired = CoreState.Instance().getUserPreferences().getPinPlusAirBtClassicAddress() == null;
            }
        }
        return setupRequired;
    }
}
