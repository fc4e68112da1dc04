package unnamed;

import android.content.Intent;

/**
 * Library code that R8 had merged into DispatchRunnable: the zxing barcode scanner's inactivity
 * timeout (kind 1). Nothing in the app builds it; like the other library copies in this package it
 * stays out of the build (build/excluded-sources.txt).
 */
public final class DispatchRunnableLibraryParts implements Runnable {

    public final int taskType;

    public final Object target;

    public DispatchRunnableLibraryParts(Object obj, int i) {
        this.taskType = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        ScanSession scanSession = (ScanSession) target;
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        // Returns result code 0 with a TIMEOUT flag and then ends the scan.
        intent.putExtra("TIMEOUT", true);
        scanSession.activity.setResult(0, intent);
        scanSession.finishScan();
    }
}
