/*
 * Drives the firmware check and update flow for a Datecs chip reader connected by cable. init
 * reads the current reader state, and registerListeners routes ReaderLibManager events into
 * onEvent, which detects the reader, shows its version and asks FirmwareDownloadController whether
 * an update exists. Once an update is known, downloadAndUpdateFirmware fetches the files and hands
 * the first one to the device. The shown version and the update button travel as bus events, while
 * progress is held in dialog fields that the download step and the flashing step share. init must
 * run before any event arrives or any dialog opens, because every dialog and toast uses the stored
 * Context.
 */
package com.fenvevo.merchant.controllers;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.datecs.audioreader.AudioReader;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.FirmwareBytes;
import com.fenvevo.merchant.Models.FirmwareInfo;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.cardreader.events.CardReaderErrorEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderHotPluggedEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderNotFoundEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderReadyEvent;
import com.fenvevo.merchant.cardreader.events.FirmwareInfoReceivedEvent;
import com.fenvevo.merchant.events.ShowFirmwareUpdateButtonEvent;
import com.fenvevo.merchant.events.ShowFirmwareVersionEvent;
import com.fenvevo.merchant.legacyEvents.EventDispatcher;
import com.fenvevo.merchant.legacyEvents.kcEvent;
import com.fenvevo.merchant.ui.Views.MaterialProgressDialogBuilder;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.Devices.DatecsTRRSChipReaderDevice;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class DatecsFirmwareUpdateController implements EventDispatcher.kcEventListener {
    /**
     * A random key per instance lets unRegisterListeners drop all of this controller's
     * subscriptions in one call per source, without touching other listeners.
     */
    private final String mEventListenerKey = UUID.randomUUID().toString();

    private ReaderLibManager mReaderLibManager;
    FirmwareDownloadController mFirmwareDownloadController;

    private Context mContext;
    private AlertDialog mDetectionProgressDialog;
    private AlertDialog mUpdateProgressDialog;
    private ProgressBar mUpdateProgressBar;
    /**
     * Set only by startFirmwareInfoDownload when an update is found; downloadAndUpdateFirmware
     * reads its file list, so it must not run before that.
     */
    private FirmwareInfo mFirmwareInfo;

    @Inject
    public DatecsFirmwareUpdateController(ReaderLibManager readerLibManager) {
        mReaderLibManager = readerLibManager;
        mFirmwareDownloadController = new FirmwareDownloadController();

        // Runs after both fields are assigned, so the controller is fully built before CoreState
        // receives it.
        CoreState.Instance().inject(this);
    }

    public void init(Context context) {
        mContext = context;

        // Three cases: if a device is known and has info, the stored version is shown at once with
        // the button hidden, and the update check starts; if a device is plugged in but has no
        // info, the stale device is forgotten and detection restarts; if nothing is plugged in,
        // nothing happens until a hot-plug event.
        if(pluggedInDeviceHasDeviceInfo()) {
            updateUi(mReaderLibManager.getCurrentDeviceInfo().getFirmwareVersionString(), false);
            startFirmwareInfoDownload();
        } else if(isDevicePluggedIn()) {
            mReaderLibManager.forgetDevice();
            startReaderDetection();
        }
    }

    /// ---------------- Events ----------------
    @Override
    public void onEvent(kcEvent e) {
        if (e instanceof CardReaderErrorEvent) {
            onCardReaderError((CardReaderErrorEvent) e);
        } else if (e instanceof CardReaderHotPluggedEvent) {
            onDevicePlugStateChanged(((CardReaderHotPluggedEvent) e).getPluggedIn());
        } else if (e instanceof CardReaderNotFoundEvent) {
            onDeviceNotFound();
        } else if (e instanceof CardReaderReadyEvent) {
            onDeviceReady(((CardReaderReadyEvent) e).getDevice());
        } else if (e instanceof FirmwareInfoReceivedEvent) {
            onUpdateFirmwareInfoReceived((FirmwareInfoReceivedEvent) e);
        } else {
            Log.e("Unknown event type: " + e);
        }
    }

    private void onUpdateFirmwareInfoReceived(final FirmwareInfoReceivedEvent e) {
        // A finished transfer of zero bytes (0 of 0) counts as canceled, not as a successful
        // update.
        if(e.getBytesSent() == e.getTotalBytes()) { // Finished!
            hideProgressDialog();

            if(e.getBytesSent() > 0) { // We've actually updated the firmware
                createUpdateDoneAlert(R.string.sumup_datecs_update_successful,
                        R.string.sumup_support_datecs_charge_reader_details,
                new DialogInterface. OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mReaderLibManager.forgetDevice(); // Force reconnect to device
                        // If detection then posts CardReaderReadyEvent, onDeviceReady shows the
                        // version the reader now reports.
                        startReaderDetection();
                    }
                });
            } else {
                createUpdateDoneAlert(null, R.string.sumup_firmware_update_canceled, null);
            }
        } else {
            mUpdateProgressBar.setProgress(e.getBytesSent());
            // Integer percent, clamped to at least 1 so the label never reads 0% once updates
            // start; for example, 5 of 2000 bytes gives 500/2000 = 0, which is shown as 1%, and 50
            // of 2000 gives 2%.
            int percentDone = Math.max(1, e.getBytesSent()*100 / e.getTotalBytes());
            ((TextView)mUpdateProgressDialog.findViewById(R.id.tv_progress)).setText(percentDone + "%");
        }
    }

    /**
     * Title is optional (null skips it), and the dialog cannot be dismissed except through its OK
     * button, which runs the given listener or simply closes when the listener is null.
     */
    private void createUpdateDoneAlert(final Integer titleId, final Integer messageId, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
        .setMessage(messageId)
        .setPositiveButton(R.string.sumup_btn_ok, listener)
        .setCancelable(false);

        if (titleId != null)
            builder.setTitle(titleId);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void onDeviceReady(CardReaderDevice cardReaderDevice) {
        hideConnectingReaderProgress();

        // The update button stays hidden here; startFirmwareInfoDownload shows it only if an
        // update is found.
        updateUi(cardReaderDevice.getDeviceInfo().getFirmwareVersionString(), false);
        startFirmwareInfoDownload();
    }

    private void updateUi(final String version, final boolean showUpdateButton) {
        CoreState.getBus().post(new ShowFirmwareVersionEvent(version));
        CoreState.getBus().post(new ShowFirmwareUpdateButtonEvent(showUpdateButton));
    }

    private void onDevicePlugStateChanged(final boolean pluggedIn) {
        if (pluggedIn) {
            startReaderDetection();
        } else {
            // The removal toast appears only when an update dialog was actually open; a plain
            // unplug just clears the version and the button.
            if(mUpdateProgressDialog != null && mUpdateProgressDialog.isShowing()) {
                hideProgressDialog();
                Toast.makeText(mContext, mContext.getString(R.string.support_datecs_reader_removed), Toast.LENGTH_LONG).show();
            }

            // A null version clears the shown firmware version.
            updateUi(null, false);

            hideConnectingReaderProgress();
        }
    }

    private void onDeviceNotFound()
    {
        handleDetectionError();
    }

    /**
     * Errors are handled exactly like "not found", without reading the event.
     */
    private void onCardReaderError(final CardReaderErrorEvent e) {
        handleDetectionError();
    }

    private void handleDetectionError() {
        // The toast is tied to the detection dialog being visible, so errors that arrive when no
        // detection is running are silent.
        if (mDetectionProgressDialog != null && mDetectionProgressDialog.isShowing()) {
            Toast.makeText(mContext, mContext.getString(R.string.support_datecs_communication_failed_try_again), Toast.LENGTH_LONG).show();
        }
        hideConnectingReaderProgress();
    }

    public void registerListeners() {
        com.fenvevo.merchant.Models.OrderModel.Instance().addListener(mEventListenerKey, this, com.fenvevo.merchant.Models.OrderModel.kcEventUpdate.class);
        // All subscriptions share one key, and these are the event types that onEvent handles.
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderReadyEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderNotFoundEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderHotPluggedEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderErrorEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, FirmwareInfoReceivedEvent.class);
    }

    public void unRegisterListeners() {
        com.fenvevo.merchant.Models.OrderModel.Instance().rmvListener(mEventListenerKey);
        mReaderLibManager.rmvListener(mEventListenerKey);
    }

    /// -------------------------------------------------------------
    /// --------------------- Detect Datecs reader ------------------
    /// -------------------------------------------------------------
    public void startReaderDetection() {
        showConnectingReaderProgress();
        // Only chip-and-signature readers over cable are searched for; the result arrives later as
        // a ready, not-found or error event.
        mReaderLibManager.detectCardReader(ReaderType.CHIPSIG, ConnectionMode.CABLE);
    }

    private void showConnectingReaderProgress() {
        final int messageResId = R.string.support_datecs_connecting_to_reader;

        // Each call creates a new dialog and overwrites the field, so a dialog that is still
        // showing from an earlier call is no longer tracked.
        mDetectionProgressDialog = new com.fenvevo.merchant.ui.Views.MaterialProgressDialogBuilder(mContext)
            .setMessage(messageResId)
            .create();
        mDetectionProgressDialog.setCanceledOnTouchOutside(false);
        mDetectionProgressDialog.show();
    }

    private void hideConnectingReaderProgress() {
        // The field is cleared only when the dialog was showing, so the next show call always
        // starts a fresh dialog.
        if (mDetectionProgressDialog != null && mDetectionProgressDialog.isShowing()) {
            mDetectionProgressDialog.hide();
            mDetectionProgressDialog = null;
        }
    }

    /// -------------------------------------------------------------
    /// --------------------------- Update --------------------------
    /// -------------------------------------------------------------
    public void downloadAndUpdateFirmware() {
        // Cancelling this dialog stops only the download; a flash that has already started has its
        // own cancel handler in updateFirmware.
        mUpdateProgressDialog = new MaterialProgressDialogBuilder(mContext)
        .setMessage(R.string.sumup_downloading_firmware)
        .setCancelable(true)
        .setOnCancelListener( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mFirmwareDownloadController.cancelFirmwareDownload();
            }
        })
        .create();
        mUpdateProgressDialog.show();

        mFirmwareDownloadController.startFirmwareDownload(new FirmwareDownloadController.OnFirmwareDownloadResult() {
            @Override
            public void onFirmwareDownloadFailed() {
                hideProgressDialog();
            }

            @Override
            public void onFirmwareDownloadSucceeded(List<FirmwareBytes> firmwareBytesList) {
                // The download dialog is closed first because updateFirmware reuses
                // mUpdateProgressDialog for the flashing progress.
                hideProgressDialog();
                updateFirmware(firmwareBytesList);
            }
        }, mFirmwareInfo.getFirmwareFiles());
    }

    public void updateFirmware(List<FirmwareBytes> firmwareBytesList) {
        // Both checks return quietly with only a log entry, so no dialog opens and the user gets
        // no message.
        if(!pluggedInDeviceHasDeviceInfo()){
            Log.e("No device plugged in.");
            return;
        }

        if(!(mReaderLibManager.getDevice() instanceof DatecsTRRSChipReaderDevice)) {
            Log.e("Not a C&S device, aborting");
            return;
        }

        try {
            final DatecsTRRSChipReaderDevice device = (DatecsTRRSChipReaderDevice)mReaderLibManager.getDevice();

            // Only the first downloaded file is flashed; an empty list fails here.
            ByteArrayInputStream firmwareStream = new ByteArrayInputStream(firmwareBytesList.get(0).getBinaryBytes());

            //Here creating a firmware blueprint with information extracted from firmware file.
            AudioReader.k firmwareInformation = device.getFirmwareFileInformation(firmwareStream);


            // The old version comes from the device; the new value is read from the parsed
            // firmware file.
            final String message = String.format(mContext.getString(R.string.support_datecs_from_version_to_version), device.getDeviceInfo().getFirmwareVersionString(), firmwareInformation.c);

            mUpdateProgressDialog = new MaterialProgressDialogBuilder(mContext)
                    .setMessage(message)
                    .setHorizontal(true)
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling asks the reader library to stop; completion, including a
                            // zero-byte finish, is then reported through
                            // FirmwareInfoReceivedEvent.
                            mReaderLibManager.stopFirmwareUpdate();
                        }
                    })
                    .create();
            mUpdateProgressDialog.show();

            mUpdateProgressBar = (ProgressBar)mUpdateProgressDialog.findViewById(R.id.progress_bar);
            // The bar's maximum must use the same units as getBytesSent, because
            // onUpdateFirmwareInfoReceived feeds that count straight into setProgress.
            mUpdateProgressBar.setMax(firmwareInformation.f.length);
            mUpdateProgressBar.setProgress(0);

            //Starting update process.
            boolean updateStarted = device.updateFirmware(firmwareInformation);
            // If the device refuses to start, the dialog closes with no message; if it starts,
            // progress arrives through onUpdateFirmwareInfoReceived.
            if(!updateStarted) {
                hideProgressDialog();
            }
        } catch (IOException e) {
            // A read failure is only logged, and any dialog already shown stays open.
            Log.e("IOException while reading firmware file");
        }
    }

    private void hideProgressDialog() {
        // Unlike hideConnectingReaderProgress, this clears the field whether or not the dialog was
        // showing.
        if(mUpdateProgressDialog != null) {
            mUpdateProgressDialog.hide();
            mUpdateProgressDialog = null;
        }
    }

    public void startFirmwareInfoDownload() {
        // The lookup uses the device info that is current when the call is made; the result
        // arrives asynchronously.
        mFirmwareDownloadController.getFirmwareUpdateInfo(new FirmwareDownloadController.OnFirmwareInfoResult() {

            @Override
            public void onFirmwareUpdateFound(FirmwareInfo firmwareInfo) {
                mFirmwareInfo = firmwareInfo;
                // The device is checked again because it may have been unplugged while the lookup
                // was running.
                if(pluggedInDeviceHasDeviceInfo()) {
                    CoreState.getBus().post(new ShowFirmwareUpdateButtonEvent(true));
                }
            }

            @Override
            public void onNoFirmwareUpdateFound() {

            }
        }, mReaderLibManager.getCurrentDeviceInfo());
    }

    private boolean isDevicePluggedIn() {
        return mReaderLibManager.isDevicePluggedIn();
    }

    private boolean pluggedInDeviceHasDeviceInfo() {
        // True only when device info exists, a device is reported as plugged in, and a device
        // object is present; a missing part makes the update path bail out.
        return mReaderLibManager.getCurrentDeviceInfo() != null &&
                isDevicePluggedIn() &&
                mReaderLibManager.getDevice() != null;
    }
}
