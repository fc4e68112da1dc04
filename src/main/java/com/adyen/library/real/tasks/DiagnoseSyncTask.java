/*
 * Uploads stored diagnose log events one at a time to the register-sync backend and deletes each
 * one the backend accepts. Events older than seven days are pruned first, even on runs that the
 * network checks then end early. After that, up to 200 of the latest events are sent, with a
 * one-second pause after each upload. The loop stops as soon as the library reports a running
 * transaction.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.adyen.adyenpos.DAO.LogDAO;
import com.adyen.adyenpos.generic.Constants;
import com.adyen.adyenpos.transactionapi.emv.processing.RunDiagnoseSync;
import com.adyen.library.AdyenBuildConfig;
import com.adyen.library.LogEvent;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.services.posregistersync.DiagnoseSyncResponse;
import com.adyen.transport.UrlPostClient;

import java.util.List;

/**
 * Sends diagnose log events to the backend
 */
public class DiagnoseSyncTask extends AsyncTask<Void, Void, Void> {
	private static final String logTag = "adyen-lib-" + DiagnoseSyncTask.class.getSimpleName();
	private Context context;

	public DiagnoseSyncTask(final Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(final Void... param) {
		return syncDiagnoseLogs(param);
	}

	protected Void syncDiagnoseLogs(final Void... params) {
		Log.i(logTag, "doInBackground started");
		// 7 days in ms is 604,800,000, which still fits in an int, so the product does not
		// overflow before it is widened to long.
		long olderThan = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000; // 7 days

		LogDAO.getInstance().deleteOlderThan(olderThan, LogEvent.LogType.DIAGNOSE.name());
		if (!UrlPostClient.isNetworkAvailable(context)) {
			Log.i(logTag, "not connectivity, skip Diagnose sync");
			return null;
		}
		if (!UrlPostClient.isReachable2(Constants.getRegisterSyncUrl(), false)) {
			Log.i(logTag, "Server not reachable, skip Diagnose sync");
			return null;
		}

		// At most 200 events are handled per run; the rest wait for a later run.
		List<LogEvent> latestLogEvents = LogDAO.getInstance().getLatestLogEvents(LogEvent.LogType.DIAGNOSE.name(), 200);
		if (latestLogEvents == null || latestLogEvents.size() <= 0)
			return null;
		if (AdyenBuildConfig.DEBUG) {
			Log.d(logTag, String.format("log events to sync: %s", latestLogEvents.size()));
		}

		for (LogEvent logEvent : latestLogEvents) {
			try {
				// break ends the whole run, not just this event, and the remaining events are left
				// for a later run.
				if (LibraryReal.getLib().isTransactionRunning()) {
					if (AdyenBuildConfig.DEBUG) {
						Log.d(logTag, "Transaction is running");
					}
					break;
				} else {
					//log subset of events to the backend
					if (!(logEvent.getEventType() == DiagnoseSyncRequest.EventType.VARIOUS
							|| logEvent.getEventType() == DiagnoseSyncRequest.EventType.LIB_STARTED
							|| logEvent.getEventType() == DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_STARTED
							|| logEvent.getEventType() == DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_COMPLETED)) {
						// Only events outside the four types above are uploaded. The skipped types
						// are never deleted here and leave the store only through the seven-day
						// pruning.
						DiagnoseSyncResponse response = RunDiagnoseSync.runDiagnoseSync(logEvent, context);
						if (response != null && response.getStatus() == DiagnoseSyncResponse.LogSyncStatus.ACCEPTED) {
							// The accepted event is removed by its timestamp, so it is not sent
							// again on the next run; events that are not accepted stay stored.
							int removed = LogDAO.getInstance().deleteByTimestamp(logEvent.getTimestamp(), LogEvent.LogType.DIAGNOSE.name());
							if (AdyenBuildConfig.DEBUG) {
								Log.d(logTag, String.format("removed log events: %s", removed));
							}
						}
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							Log.e(logTag, "", e);
						}
					}
				}
			} catch (NotYetRegisteredException e) {
				// This exception affects only the current event, and the loop goes on with the
				// next one.
				Log.e(logTag, "", e);
			}


		}
		return null;
	}


}
