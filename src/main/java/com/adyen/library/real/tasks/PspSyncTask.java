/*
 * Runs a background synchronisation pass with the PSP and reports progress and an overall outcome
 * to an optional PspSyncListener. doInBackground first checks that the library exists and is idle
 * (no transaction, device registration or discovery running). It then launches the reversal and
 * pending-refund tasks and runs a sync action by merchant code. When the library says the device
 * needs syncing, it also connects the device and runs a device sync. Failures set two flags, error
 * and timeout, which are folded into one CompletedStatus that onPostExecute turns into listener
 * text.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.transactionapi.emv.processing.RunSyncAction;
import com.adyen.adyenpos.transactionapi.emv.processing.RunSyncDevice;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.SyncDeviceResponse;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncActionResponse;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.PspSyncListener;
import com.adyen.library.R;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.posregister.SynchroniseResponse;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.util.Text;

import java.io.IOException;

public class PspSyncTask  extends AsyncTask<Void, Void, PspSyncListener.CompletedStatus> {

	/** Logging tag */
	private static final String TAG = "adyen-lib-" + PspSyncTask.class.getSimpleName();
	
	/**
	 * Optional; every callback is guarded by a null check, so with a null listener the sync runs
	 * without reporting anything.
	 */
	private PspSyncListener listener;
	private Context context;

	public PspSyncTask(Context context, PspSyncListener listener) {  
        this.listener = listener;
        this.context = context;
      }

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute once the task is cancelled, so a cancelled
		// run reaches the listener only through onCancelled and never through onPspSyncComplete.
		Log.i(TAG, "PSP sync cancelled");
		if (listener!=null) {
			listener.onCancelled();
		}
		super.onCancelled();
	}

	@Override
	protected PspSyncListener.CompletedStatus doInBackground(Void... params) {
		LogDiagnose.logDebugEvent(TAG, "PSP sync task started", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_STARTED, false);
		
		// error marks a failed PSP exchange or a missing registration; timeout marks a device that
		// could not be connected or found. One run may set both.
		boolean error = false;
		boolean timeout = false;
		try {
			AdyenLibraryInterface lib = LibraryReal.getLib();

			DevicePreferences devicePrefs = new DevicePreferences(context);

			// isCancelled is checked only here, so a cancel arriving after this point lets the
			// remaining sync steps run to the end; when this check fails, the config and log calls
			// below still run.
			if (!isCancelled() && lib != null && !lib.isTransactionRunning() && !lib.isDeviceRegistrationRunning() && !lib.isDiscovering()) {
				// Technical reversals are started for every device brand except the one excluded
				// string, while pending refunds are started for all brands; neither task's outcome
				// feeds into this run's status.
				if(!"Verifone".equals(devicePrefs.getBrand())) {
					// execute TechnicalReversalTask to reverse all transactions that are in InProgress states
					Util.executeTask(new TechnicalReversalTask(context));
				}
				// execute RefundPedingPaymentTask to refund all pending refunds
				Util.executeTask(new RefundPedingPaymentTask(context));

				if (listener!=null) {
					listener.onProgress(PspSyncListener.ProcessStatus.SYNCACTION, context.getString(R.string.transaction_state_device_syncing_sync_adyen));
				}

				SyncActionResponse syncActionResponse = RunSyncAction.runSyncActionByReference(new Preferences(this.context).getMerchantCode(), context);
				// A null response or any non-blank detail text counts as a failed sync action, but
				// the run still goes on to the device steps.
				if(syncActionResponse == null || !Text.isBlank(syncActionResponse.getDetail())) {
					if (listener!=null) {
						listener.onProgress(PspSyncListener.ProcessStatus.ERROR_SYNCACTION, context.getString(R.string.transaction_state_device_syncing_error_sync_adyen));
					}
					error = true;
				}

				// When needsToSyncDevice returns false, both the device connect and the device
				// sync are skipped.
				boolean reachable = !lib.needsToSyncDevice();
				if (reachable) {
					Log.i(TAG, "PSP sync device skipped !");
				} else {
					try {
						if (listener!=null) {
							listener.onProgress(PspSyncListener.ProcessStatus.IDENTIFY, context.getString(R.string.transaction_state_device_syncing_identify));
						}
						// A failed connect only sets timeout; the device sync below is still
						// attempted with whatever default device info the library returns.
						lib.connectDevice();
					} catch (IOException e) {
						timeout = true;
						LogDiagnose.logException(TAG, "", e, false);
						if (listener!=null) {
							listener.onProgress(PspSyncListener.ProcessStatus.ERROR_IDENTIFY, Util.stripExceptionPrefix(e.getMessage()));
						}
					} catch (NoDefaultDeviceException e) {
						timeout = true;
						Log.i(TAG, "No Default Device Found");
						if (listener!=null) {
							listener.onProgress(PspSyncListener.ProcessStatus.ERROR_IDENTIFY, Util.stripExceptionPrefix(e.getMessage()));
						}
					}

					if (listener!=null) {
						listener.onProgress(PspSyncListener.ProcessStatus.SYNCDEVICE, context.getString(R.string.transaction_state_device_syncing_sync_device));
					}
					try {
						SyncDeviceResponse syncDeviceResponse = RunSyncDevice.runSyncDevice(lib.getDefaultDeviceInfo(), context);
						// Only a Successful status counts as success; a null response or any other
						// status sets error.
						if (syncDeviceResponse == null || SynchroniseResponse.SynchroniseStatus.Successful != syncDeviceResponse.getSynchroniseStatus()) {
							if (listener != null) {
								listener.onProgress(PspSyncListener.ProcessStatus.ERROR_SYNCDEVICE, context.getString(R.string.transaction_state_device_syncing_error_sync_device));
							}
							error = true;
						}
					} catch (NoDefaultDeviceException ex) {
						LogDiagnose.logException(TAG, "", ex, false);
						if (listener != null) {
							listener.onProgress(PspSyncListener.ProcessStatus.ERROR_IDENTIFY, Util.stripExceptionPrefix(ex.getMessage()));
						}
						timeout = true;
					}
				}
			}

			if (lib!=null) {
				lib.checkConfigUpdateAvailable();
				lib.syncLogs();
			}
		} catch (NotYetRegisteredException e) {
			LogDiagnose.logException(TAG, "", e, false);
			error = true;
		}

		// Precedence of the flags: a failed sync action plus a connect IOException sets both and
		// gives COMPLETED_TIMEOUT_ERROR; error alone gives COMPLETED_ERROR, timeout alone
		// COMPLETED_TIMEOUT, neither COMPLETED.
		if(timeout && error) {
			return PspSyncListener.CompletedStatus.COMPLETED_TIMEOUT_ERROR;
		} else if(error) {
			return PspSyncListener.CompletedStatus.COMPLETED_ERROR;
		} else if(timeout) {
			return PspSyncListener.CompletedStatus.COMPLETED_TIMEOUT;
		}

		return PspSyncListener.CompletedStatus.COMPLETED;
	}


	@Override
	protected void onPostExecute(PspSyncListener.CompletedStatus result) {
		LogDiagnose.logDebugEvent(TAG, "PSP sync task completed", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_COMPLETED, false);
		LogDiagnose.logDebug(TAG, String.format("pspSyncListener.onPspSyncComplete: %s", result), false);
		// Every status other than COMPLETED, the timeout-only one included, gets the same
		// identify-error text; only the status argument tells them apart.
		if(PspSyncListener.CompletedStatus.COMPLETED == result) {
			if (listener!=null) {
				listener.onPspSyncComplete(result, context.getString(R.string.transaction_state_device_syncing_completed));
			}

		} else {
			if (listener!=null) {
				listener.onPspSyncComplete(result, context.getString(R.string.transaction_state_device_syncing_completed_error_identify));
			}
		}
		super.onPostExecute(result);
	}
}
