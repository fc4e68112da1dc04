/*
 * Routes decoder messages from a Handler to the BarcodeView it holds. On a successful decode it
 * releases the session's pending flag if it is set, then posts the result to the session's
 * handler. In single mode it then ends decoding. Failed frames are consumed with no action, and
 * possible result points are added to the viewfinder up to a cap of 20. Any other message is left
 * unhandled by returning false.
 */
package com.belvomex.capture.socketcam.zxing.scanner;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import unnamed.CompositeCallback;
import unnamed.DecodeResult;
import unnamed.ExportCallback3;
import unnamed.ExportResult;
import unnamed.ScanFlag;
import unnamed.ScanSession;
import unnamed.TaskRunnableLibraryParts;

public final class BarcodeViewHandler implements Handler.Callback {
    public final BarcodeView barcodeView;

    public BarcodeViewHandler(BarcodeView barcodeView) {
        this.barcodeView = barcodeView;
    }

    @Override
    public final boolean handleMessage(Message message) {
        BarcodeView access = this.barcodeView;
        int i = message.what;

        // when a barcode has been decoded:
        if (i == R.id.zxing_decode_succeeded) {
            DecodeResult result = (DecodeResult) message.obj;
            if (result == null) {
                // A null result is still reported as handled, so the Handler does not pass it on
                // to other processing.
                return true;
            }
            // With no callback or with mode NONE, the result is dropped, so results that arrive
            // after decoding stops reach no one.
            if (access.decodeCallback == null || access.decodeMode == BarcodeView.DecodeMode.NONE) {
                return true;
            }

            CompositeCallback compositeCallback = access.decodeCallback;

            ExportCallback3 callback = (ExportCallback3) compositeCallback.payload;

            ScanFlag scanFlag = ((ScanSession) callback.value).pendingFlag;
            // Checking and releasing under the flag's lock keeps another thread from changing
            // isSet between the test and the release.
            synchronized (scanFlag) {
                if (scanFlag.isSet) {
                    scanFlag.release();
                }
            }
            // hand the decoded result over on the session's handler
            ((ScanSession) callback.value).handler.post(new TaskRunnableLibraryParts(5, callback, result));

            // Clearing the callback before stopping makes any result already queued behind this
            // one fail the check above and be dropped.
            if (access.decodeMode == BarcodeView.DecodeMode.SINGLE) {
                access.decodeMode = BarcodeView.DecodeMode.NONE;
                access.decodeCallback = null;
                access.stopDecodingInternal();
            }
            return true;
        }

        // when a frame was decoded without a result:
        if (i == R.id.zxing_decode_failed) {
            return true;
        }

        // when possible result points have been found:
        if (i != R.id.zxing_possible_result_points) {
            // Returning false lets the Handler fall back to its own handleMessage for other
            // message codes.
            return false;
        }

        List<ExportResult> list = (List<ExportResult>) message.obj;
        CompositeCallback callback = access.decodeCallback;
        if (callback != null && access.decodeMode != BarcodeView.DecodeMode.NONE) {
            for (ExportResult resultPoint : list) {
                ViewfinderView viewfinderView = ((DecoratedBarcodeView) callback.config).viewFinder;
                // Caps the list at 20: with 18 stored points and a batch of 5, only the first 2
                // are added and the other 3 are skipped.
                if (viewfinderView.possibleResultPoints.size() < 20) {
                    viewfinderView.possibleResultPoints.add(resultPoint);
                }
            }
        }
        return true;
    }
}
