/*
 * Fetches reader firmware metadata over RPC and downloads firmware images with optional signatures
 * in the background. getFirmwareUpdateInfo posts a request whose handler reports either an update
 * or no update. startFirmwareDownload then runs an AsyncTask that downloads each file in order and
 * hands the resulting byte lists to a callback. Only the most recently started task is tracked, so
 * cancelFirmwareDownload affects just that one.
 */
package com.fenvevo.merchant.controllers;

import android.os.AsyncTask;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.Models.FirmwareBytes;
import com.fenvevo.merchant.Models.FirmwareFile;
import com.fenvevo.merchant.Models.FirmwareInfo;
import com.fenvevo.merchant.Network.NetworkUtils;
import com.fenvevo.merchant.Network.rpcActions.rpcActionGetFirmwareUpdateInfo;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetFirmwareUpdateInfo;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.helpers.EndpointResolver;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.util.InputStreamUtil;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FirmwareDownloadController {

    /**
     * Replaced on each start; an earlier task keeps running and can no longer be cancelled here.
     */
    private DownloadFirmwareTask mDownloadFirmwareAsyncTask;


    public void startFirmwareDownload(
            OnFirmwareDownloadResult onFirmwareDownloadResult,
            List<FirmwareFile> firmwareFiles
    ) {
        mDownloadFirmwareAsyncTask = new DownloadFirmwareTask(onFirmwareDownloadResult);
        // Must follow AsyncTask's threading rule of being called from the main thread. The list is
        // passed as the first varargs element that doInBackground reads.
        mDownloadFirmwareAsyncTask.execute(firmwareFiles);
    }


    public void cancelFirmwareDownload() {
        if (mDownloadFirmwareAsyncTask != null) {
            // Passing false does not interrupt an ongoing download. AsyncTask then calls
            // onCancelled instead of onPostExecute, so the caller gets onFirmwareDownloadFailed.
            mDownloadFirmwareAsyncTask.cancel(false);
        }
    }

    public void getFirmwareUpdateInfo(
            OnFirmwareInfoResult onFirmwareInfoResult,
            CardReaderDeviceInfo cardReaderDeviceInfo
    ) {
        rpcActionGetFirmwareUpdateInfo action = new rpcActionGetFirmwareUpdateInfo(cardReaderDeviceInfo);
        // The action's URL is chosen by the endpoint resolver for the reader-firmware API before
        // posting.
        EndpointResolver.setActionUrlForApi(action, Directive.Api.TXGW_READER_FW);
        rpcManager.Instance().postAction(
                action,
                new FirmwareInfoResponseHandler(onFirmwareInfoResult)
        );
    }

    private static class DownloadFirmwareTask extends AsyncTask<List<FirmwareFile>, Void, List<FirmwareBytes>> {

        private OnFirmwareDownloadResult mCallback;

        public DownloadFirmwareTask(OnFirmwareDownloadResult callback) {
            mCallback = callback;
        }

        @SafeVarargs
        @Override
        protected final List<FirmwareBytes> doInBackground(List<FirmwareFile>... params) {
            try {
                List<FirmwareFile> filesToDownload = params[0];
                List<FirmwareBytes> downloadedFirmwareBytes = new ArrayList<>();
                for (FirmwareFile fileToDownload : filesToDownload) {
                    byte[] firmwareBytes = InputStreamUtil.getBytesFromInputStream(
                            NetworkUtils.downloadFile(fileToDownload.getFirmwareUrl())
                                    .body()
                                    .byteStream()
                    );
                    final String signatureUrl = fileToDownload.getSignatureUrl();
                    if (signatureUrl == null) {
                        // A file without a signature URL produces FirmwareBytes whose signature
                        // part is null.
                        downloadedFirmwareBytes.add(new FirmwareBytes(null, firmwareBytes));
                    } else {
                        byte[] signatureBytes = InputStreamUtil.getBytesFromInputStream(
                                NetworkUtils.downloadFile(signatureUrl)
                                        .body()
                                        .byteStream()
                        );
                        downloadedFirmwareBytes.add(new FirmwareBytes(signatureBytes, firmwareBytes));
                    }
                }
                return downloadedFirmwareBytes;
            } catch (IOException e) {
                Log.e("Error downloading firmware: ", e);
                return null;
            }
        }

        @Override
        protected void onCancelled() {
            mCallback.onFirmwareDownloadFailed();
        }

        @Override
        protected void onPostExecute(List<FirmwareBytes> result) {
            if (result == null) {
                Log.e("Firmware download failed.");
                mCallback.onFirmwareDownloadFailed();
            } else {
                mCallback.onFirmwareDownloadSucceeded(result);
            }
        }
    }

    public interface OnFirmwareDownloadResult {
        void onFirmwareDownloadSucceeded(List<FirmwareBytes> firmwareBytes);

        void onFirmwareDownloadFailed();
    }

    public interface OnFirmwareInfoResult {
        void onFirmwareUpdateFound(final FirmwareInfo firmwareInfo);

        void onNoFirmwareUpdateFound();
    }

    static class FirmwareInfoResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler {

        private final OnFirmwareInfoResult mCallback;

        public FirmwareInfoResponseHandler(OnFirmwareInfoResult callback) {
            this.mCallback = callback;
        }

        @Override
        public void showErrorMessage(rpcEvent response) {

        }

        @Override
        public void onSuccess(rpcEvent resp) {
            rpcEventGetFirmwareUpdateInfo response = (rpcEventGetFirmwareUpdateInfo) resp;

            // An up-to-date response reports no update; otherwise the FirmwareInfo from the
            // response is passed on.
            if (response.getFirmwareInfo().isUpToDate()) {
                mCallback.onNoFirmwareUpdateFound();
            } else {
                final FirmwareInfo firmwareInfo = response.getFirmwareInfo();
                mCallback.onFirmwareUpdateFound(firmwareInfo);
            }
        }

        @Override
        public void onError(rpcEvent resp) {
            mCallback.onNoFirmwareUpdateFound();
        }
    }
}
