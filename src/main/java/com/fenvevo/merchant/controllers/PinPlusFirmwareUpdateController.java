/*
 * Drives a PinPlus card reader firmware update: it checks for firmware, downloads it, and uploads
 * the files to the reader one at a time. Uploading is driven by events. After each file succeeds
 * the reader reboots, so the controller forgets the device, waits a fixed delay and polls for
 * device info, and the reply moves it on to the next file. mCurrentFile and mIsRebooting are
 * shared by reader events, the file-load controller's callbacks and delayed main-thread runnables.
 * checkForFirmwareUpdate (or setFirmwareInfo) must run before startFirmwareDownload, and the
 * download must succeed before startFirmwareUpload. The outcome is posted on the bus as a
 * PinPlusFirmwareUpdateResultEvent.
 */
package com.fenvevo.merchant.controllers;

import android.os.Handler;
import android.os.Looper;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.FirmwareBytes;
import com.fenvevo.merchant.Models.FirmwareInfo;
import com.fenvevo.merchant.Models.FirmwareUpdateInfoModel;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.cardreader.events.CardReaderErrorEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderHotPluggedEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderNotFoundEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderReadyEvent;
import com.fenvevo.merchant.cardreader.events.LoadFileResultEvent;
import com.fenvevo.merchant.cardreader.events.PinPlusDeviceInfoEvent;
import com.fenvevo.merchant.cardreader.events.PrepareFileLoadResultEvent;
import com.fenvevo.merchant.events.PinPlusFirmwareUpdateResultEvent;
import com.fenvevo.merchant.events.PinPlusResultEvent;
import com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.legacyEvents.EventDispatcher;
import com.fenvevo.merchant.legacyEvents.kcEvent;
import com.fenvevo.readerlib.Devices.PinPlusReaderDevice;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Controller handling the firmware upload. Delivers the downloaded files one by one to the card reader, waiting
 * for the reader to reboot after each file.
 */
public class PinPlusFirmwareUpdateController implements PinPlusFirmwareFileLoadController.FirmwareFileLoadResultListener, EventDispatcher.kcEventListener {

    /**
     * After this long without another successful file, the reboot flag is cleared, so later reader
     * errors count as failures rather than reboot noise.
     */
    private static final long REBOOT_TIMEOUT_MS = 60000;
    /**
     * All seven listener registrations share this key, so one rmvListener call removes them all;
     * it is random per instance so two controllers don't clash.
     */
    private final String mEventListenerKey = UUID.randomUUID().toString();
    @Inject
    ReaderQualityIndicatorEventHandler mReaderQualityIndicatorEventHandler;
    /**
     * Runs the reboot poll and timeout on the main thread; cleanup removes every pending runnable.
     */
    private final Handler mHandler;
    private FirmwareDownloadController mFirmwareDownloadController;
    private ReaderLibManager mReaderLibManager;
    private FirmwareInfo mFirmwareInfo;
    private final PinPlusFirmwareFileLoadController mPinPlusFirmwareFileLoadController;

    /**
     * Index of the next file to upload, which also equals the number of files already loaded.
     */
    private int mCurrentFile;
    /**
     * True from a successful file until the reader answers a device-info request; while set,
     * reader errors and plug events trigger a new poll instead of failing the update.
     */
    private boolean mIsRebooting;

    @Inject
    public PinPlusFirmwareUpdateController(final ReaderLibManager readerLibManager) {
        CoreState.Instance().inject(this);
        mFirmwareDownloadController = new FirmwareDownloadController();
        mPinPlusFirmwareFileLoadController = new PinPlusFirmwareFileLoadController(this);
        mReaderLibManager = readerLibManager;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * On success the found FirmwareInfo is stored here, and the download and the end-of-files
     * check both depend on it.
     */
    public void checkForFirmwareUpdate(final OnFirmwareInfoResult callback, final CardReaderDeviceInfo readerDeviceInfo) {
        mFirmwareDownloadController.getFirmwareUpdateInfo(new FirmwareDownloadController.OnFirmwareInfoResult() {
            @Override
            public void onFirmwareUpdateFound(final FirmwareInfo firmwareInfo) {
                FirmwareUpdateInfoModel.Instance().updateFirmwareInfo(readerDeviceInfo, firmwareInfo);
                PinPlusFirmwareUpdateController.this.setFirmwareInfo(firmwareInfo);
                callback.onFirmwareUpdateFound(firmwareInfo);
            }

            @Override
            public void onNoFirmwareUpdateFound() {
                FirmwareUpdateInfoModel.Instance().setNoUpdateAvailable(readerDeviceInfo);
                callback.onNoFirmwareUpdateFound();
            }
        }, readerDeviceInfo);
    }

    /**
     * Requires mFirmwareInfo to be set; the downloaded bytes are handed to the file-load
     * controller for the later upload.
     */
    public void startFirmwareDownload(final OnFirmwareDownloadResult callback) {
        mFirmwareDownloadController.startFirmwareDownload(new FirmwareDownloadController.OnFirmwareDownloadResult() {
            @Override
            public void onFirmwareDownloadFailed() {
                callback.onFirmwareDownloadFailed();
            }

            @Override
            public void onFirmwareDownloadSucceeded(final List<FirmwareBytes> firmwareBytes) {
                mPinPlusFirmwareFileLoadController.setFirmwareBytes(firmwareBytes);
                callback.onFirmwareDownloadSucceeded();
            }
        }, mFirmwareInfo.getFirmwareFiles());
    }

    @Override
    public void registerListeners() {
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderReadyEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, PinPlusDeviceInfoEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, PrepareFileLoadResultEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, LoadFileResultEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderHotPluggedEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderErrorEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderNotFoundEvent.class);
    }

    @Override
    public void unRegisterListeners() {
        mReaderLibManager.rmvListener(mEventListenerKey);
    }

    @Override
    public void onEvent(final kcEvent event) {
        String.format("Event received: %s", event);
        // A newly detected reader replaces the device reference, which forgetDevice dropped during
        // the reboot, and is then asked for its info.
        if (event instanceof CardReaderReadyEvent) {
            mPinPlusFirmwareFileLoadController.setPinPlusReaderDevice((PinPlusReaderDevice) mReaderLibManager.getDevice());
            pollDeviceInfo();
        } else if (event instanceof PinPlusDeviceInfoEvent) {
            mIsRebooting = false;
            goToNextFile();
        } else if (event instanceof PrepareFileLoadResultEvent) {
            mPinPlusFirmwareFileLoadController.uploadBinary(mCurrentFile);
        } else if (event instanceof LoadFileResultEvent) {
            mPinPlusFirmwareFileLoadController.onFileBlockLoaded();
        } else if (event instanceof CardReaderErrorEvent || event instanceof CardReaderNotFoundEvent) {
            if (mIsRebooting) {
                pollDeviceInfo();
            } else {
                onFileLoadResult(PinPlusResultEvent.Result.FAILURE);
            }
        } else if (event instanceof CardReaderHotPluggedEvent) {
            if (mIsRebooting) {
                pollDeviceInfo();
            } else {
                Log.e("User removed device during firmware update: PluggedIn: " + ((CardReaderHotPluggedEvent) event).getPluggedIn());
                onFileLoadResult(PinPlusResultEvent.Result.FAILURE);
            }
        }
    }

    /**
     * Listeners are registered before the first upload so no reply is missed. If the reader is not
     * ready, detection leads to CardReaderReadyEvent, then device info, then goToNextFile, which
     * uploads file 0.
     */
    public void startFirmwareUpload() {
        mCurrentFile = 0;
        mReaderQualityIndicatorEventHandler.start();
        mPinPlusFirmwareFileLoadController.setPinPlusReaderDevice((PinPlusReaderDevice) mReaderLibManager.getDevice());
        mPinPlusFirmwareFileLoadController.resetProgress();
        registerListeners();
        uploadNextFile();
    }

    private void uploadNextFile() {
        if (mReaderLibManager.isReadyToTransmit()) {
            mPinPlusFirmwareFileLoadController.uploadNextFile(mCurrentFile);
        } else {
            mReaderLibManager.detectCardReader(CoreState.getReaderType(), CoreState.getConnectionMode());
        }
    }

    private void goToNextFile() {
        // With 3 files, the third success leaves mCurrentFile at 3, which is not below 3, so the
        // update ends with SUCCESS.
        if (mCurrentFile < mFirmwareInfo.getFirmwareFiles().size()) {
            uploadNextFile();
        } else {
            //All files were uploaded
            handleResult(PinPlusResultEvent.Result.SUCCESS);
        }
    }

    /**
     * Any result other than SUCCESS, including CANCELLED, powers off the reader and reports the
     * failure tag. Cleanup runs before the bus post in both cases.
     */
    private void handleResult(final PinPlusResultEvent.Result result) {
        if (result == PinPlusResultEvent.Result.SUCCESS) {
            FirmwareUpdateInfoModel.reset();
            mReaderQualityIndicatorEventHandler.finishAndSend("pinplus#firmware_update#success");
        } else {
            mReaderLibManager.powerOffPinPlusDevice();
            mReaderQualityIndicatorEventHandler.finishAndSend("pinplus#firmware_update#failure");
        }
        cleanup();
        CoreState.getBus().post(new PinPlusFirmwareUpdateResultEvent(result));
    }

    @Override
    public void onFileLoadResult(final PinPlusResultEvent.Result result) {
        new StringBuilder("onFileLoadResult() ").append(result);
        mPinPlusFirmwareFileLoadController.cleanup();
        if (result == PinPlusResultEvent.Result.SUCCESS) {
            mCurrentFile++;
            // Trace: file 0 succeeds, so mCurrentFile and rebootFile are 1. If file 1 succeeds
            // within 60 s, mCurrentFile becomes 2 and this stale timeout does nothing.
            final int rebootFile = mCurrentFile;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rebootFile == mCurrentFile) {
                        mIsRebooting = false;
                    }
                }
            }, REBOOT_TIMEOUT_MS);
            // The reader reboots after each file, so the old device is dropped and polling waits
            // 12 s for a PinLite or 8 s otherwise before probing again.
            mReaderLibManager.forgetDevice();
            mIsRebooting = true;
            int delay;
            if(CoreState.isPinLite())
                delay = 12000;
            else
                delay = 8000;

            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            pollDeviceInfo();
                        }
                    }, delay);
        } else {
            handleResult(result);
        }
    }

    /**
     * If the reader can transmit, its answer arrives as PinPlusDeviceInfoEvent; otherwise
     * detection is started, and its CardReaderReadyEvent comes back here.
     */
    private void pollDeviceInfo() {
        if (mReaderLibManager.isReadyToTransmit()) {
            ((PinPlusReaderDevice) mReaderLibManager.getDevice()).deviceInfo();
        } else {
            mReaderLibManager.detectCardReader(CoreState.getReaderType(), CoreState.getConnectionMode());
        }
    }

    /**
     * Reuses the result path, so a cancel powers off the reader and posts CANCELLED.
     */
    public void cancelFirmwareUpdate() {
        onFileLoadResult(PinPlusResultEvent.Result.CANCELLED);
    }

    /**
     * Removing pending callbacks stops a queued poll or timeout from acting after the update has
     * ended.
     */
    public void cleanup() {
        mFirmwareDownloadController.cancelFirmwareDownload();
        mHandler.removeCallbacksAndMessages(null);
        mIsRebooting = false;
        unRegisterListeners();
    }

    /**
     * Passed straight to the file-load controller, which splits each file into blocks of this
     * size.
     */
    public void setLoadFileBlockSize(final int loadFileBlockSize) {
        mPinPlusFirmwareFileLoadController.setLoadFileBlockSize(loadFileBlockSize);
    }

    public void setFirmwareInfo(final FirmwareInfo firmwareInfo) {
        mFirmwareInfo = firmwareInfo;
    }

    public FirmwareInfo getFirmwareInfo() {
        return mFirmwareInfo;
    }

    /**
     * Caller-facing result of checkForFirmwareUpdate; the found info is already stored when
     * onFirmwareUpdateFound runs.
     */
    public interface OnFirmwareInfoResult {
        void onFirmwareUpdateFound(FirmwareInfo firmwareInfo);

        void onNoFirmwareUpdateFound();
    }

    /**
     * Caller-facing result of startFirmwareDownload; on success the bytes are already held by the
     * file-load controller.
     */
    public interface OnFirmwareDownloadResult {
        void onFirmwareDownloadSucceeded();

        void onFirmwareDownloadFailed();
    }
}
