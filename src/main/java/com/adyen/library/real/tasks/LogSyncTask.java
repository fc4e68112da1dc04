/*
 * Uploads the stored transaction logs of failed payments to the register-sync backend. It first
 * prunes transaction logs older than seven days and those of non-error transactions. If the
 * backend is reachable, it then takes each payment in the ERROR tender state, gathers the log
 * events filed under its auth code, renders them into one text block under a device header and
 * sends that block through RunLogSync. Logs the backend accepts are deleted, others stay for a
 * later run, and each upload is followed by a one-second pause.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.adyen.adyenpos.DAO.InitiatedTransactionDAO;
import com.adyen.adyenpos.DAO.LogDAO;
import com.adyen.adyenpos.generic.Constants;
import com.adyen.adyenpos.transactionapi.emv.processing.RunLogSync;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.LogSyncResponse;
import com.adyen.library.LogEvent;
import com.adyen.library.Payment;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogDiagnose;
import com.adyen.posregister.TenderStates;
import com.adyen.services.posregistersync.DiagnoseSyncRequest.EventType;
import com.adyen.transport.UrlPostClient;
import com.adyen.util.Text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogSyncTask extends AsyncTask<Void, Void, Void> {
	private static final String logTag = "adyen-lib-" + LogSyncTask.class.getSimpleName();
	private Context context;

	public LogSyncTask(final Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(final Void... param) {
		return syncTransactionLogs(param);
	}

	protected Void syncTransactionLogs(final Void... params) {
		LogDiagnose.logDebugEvent(logTag, "Transaction Log sync task started", EventType.BACKGROUND_PROCESS_STARTED, false);

		// 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an int before being widened to
		// long.
		long olderThan = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000; // 7 days related data

		int deleted;
		deleted = LogDAO.getInstance().deleteOlderThan(olderThan, LogEvent.LogType.TRANSACTION.name());
		Log.i(logTag, String.format("deleted old log events:%s", deleted));
		// Both prunes run before the network checks, so they happen even on runs that upload
		// nothing.
		deleted = LogDAO.getInstance().deleteNonErrorTransactionLogs();
		Log.i(logTag, String.format("deleted log events non error transactions:%s", deleted));
		if (!UrlPostClient.isNetworkAvailable(context)) {
			Log.i(logTag, "not connectivity, skip Log sync");
			return null;
		}
		boolean update = false;
		if (!UrlPostClient.isReachable2(Constants.getRegisterSyncUrl(),update)) {
			Log.i(logTag, "Server not reachable, skip Log sync");
			return null;
		}

		// Only payments in the ERROR state are considered. Their auth code is the tender reference
		// under which their log events are looked up and deleted.
		List<Payment> list = InitiatedTransactionDAO.getInstance().findByStates(new String[]{TenderStates.ERROR.name()});
		if (list != null) {
			// One formatter, using the device's default locale, serves every payment in this run
			// and renders month-day and time down to milliseconds.
			DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
			for (Payment p : list) {
				try {
					// Unlike the diagnose sync, a running transaction skips only this payment, and
					// the check is repeated for each later payment.
					if (Text.isBlank(p.getAuthCode()) || LibraryReal.getLib().isTransactionRunning()) {
						continue;
					}
					List<LogEvent> latestLogEvents = LogDAO.getInstance().findByTenderReference(p.getAuthCode(), LogEvent.LogType.TRANSACTION.name());
					if (latestLogEvents == null || latestLogEvents.size() <= 0)
						continue;
					Log.d(logTag, String.format("log events to sync: %s", latestLogEvents.size()));

					StringBuffer buffer = new StringBuffer();
					// The header line names the library version and the Android model, release and
					// build display id, so the backend can tell which device produced the log.
					buffer.append(String.format("Android lib version:%s, device [model:%s, version:%s, build:%s]", "1.18.3", Build.MODEL, Build.VERSION.RELEASE, Build.DISPLAY));
					buffer.append("\n");
					for (LogEvent item : latestLogEvents) {
						// Each event becomes one line: formatted time, two spaces, tag, two
						// spaces, data.
						buffer.append(dateFormat.format(new Date(item.getTimestamp())));
						buffer.append("  ");
						buffer.append(item.getTag());
						buffer.append("  ");
						buffer.append(item.getData());
						buffer.append("\n");
					}

					if (buffer.length() > 0) {
						// The upload is a new LogEvent whose tender reference is the auth code,
						// whose data is the whole text block and whose timestamp is now. The
						// approval code goes in as the unique terminal id, and the PSP reference
						// is passed alongside.
						LogSyncResponse response = RunLogSync.sendLogSync(new LogEvent().setTenderReference(p.getAuthCode()).setData(buffer.toString()).setTimestamp(System.currentTimeMillis()).
								setLogType(LogEvent.LogType.TRANSACTION).setUniqueTerminalId(p.getApprovalCode()), p.getPspReference(), context);
						if (response != null && response.getStatus() == com.adyen.services.posregistersync.LogSyncResponse.LogSyncStatus.ACCEPTED) {
							// On ACCEPTED, every transaction log for this auth code is deleted so
							// the same block is not sent again. Any other outcome keeps the logs
							// for the next run.
							int removed = LogDAO.getInstance().deleteByTenderReference(p.getAuthCode(), LogEvent.LogType.TRANSACTION.name());
							Log.d(logTag, String.format("removed syncronized log events: %s", removed));
						}
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							Log.e(logTag, "", e);
						}
					}
				} catch (Exception t) {
					// Any exception for one payment is logged, and the loop moves on to the next
					// payment.
					LogDiagnose.logException(logTag, "", t, false);
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void items) {
		onSyncCompleted(items);
	}

	/**
	 * Called from onPostExecute on the UI thread and only records completion.
	 */
	protected void onSyncCompleted(Void items) {
		LogDiagnose.logDebugEvent(logTag, "Transaction Log sync task completed", EventType.BACKGROUND_PROCESS_COMPLETED, false);
		super.onPostExecute(items);
	}
}
