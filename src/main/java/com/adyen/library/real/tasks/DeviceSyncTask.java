/*
 * Background task that waits five seconds, then synchronises the library's default payment device
 * with the backend through RunSyncDevice, logging start and completion as diagnose events. The
 * sync result is discarded, and a missing default device or an unregistered one is only logged.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.adyen.adyenpos.transactionapi.emv.processing.RunSyncDevice;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogDiagnose;
import com.adyen.services.posregistersync.DiagnoseSyncRequest.EventType;

public class DeviceSyncTask extends AsyncTask<Void, Void, Void> {
	private static final String logTag = "adyen-lib-" + DeviceSyncTask.class.getSimpleName();
	private Context context;

	public DeviceSyncTask(final Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(final Void... param) {
		return syncDevice(param);
	}

	protected Void syncDevice(final Void... params) {
		LogDiagnose.logDebugEvent(logTag, "Device sync task started", EventType.BACKGROUND_PROCESS_STARTED, true);
		try {
			// An interrupted wait is logged and the sync still runs.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			LogDiagnose.logException(logTag, "", e, true);
		}
		try {
			RunSyncDevice.runSyncDevice(LibraryReal.getLib().getDefaultDeviceInfo(), context);

		} catch (NoDefaultDeviceException e) {
			Log.i(logTag, "No Default Device Found");

		} catch (NotYetRegisteredException e) {
			LogDiagnose.logException(logTag, "", e, true);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void item) {
		onSyncCompleted(item);
	}

	/**
	 * Called from onPostExecute on the UI thread and only logs completion.
	 */
	protected void onSyncCompleted(Void items) {
		LogDiagnose.logDebugEvent(logTag, "Device sync task completed", EventType.BACKGROUND_PROCESS_COMPLETED, true);
		super.onPostExecute(items);
	}
}
