/*
 * Runs a Cloud Print job inside its own activity. A caller starts it with startPrintForResult,
 * passing a file, a job name, preselected printer ids and a default ticket, and reads the outcome
 * with getResult and getActionCode. On creation it runs a search task, and the response fills a
 * printer dialog with the caller's defaults preselected. Validating that dialog starts one submit
 * task per chosen printer. All tasks share the launching intent, which carries the chosen ticket
 * to the submit tasks and the result back to the caller.
 */
package fr.fendato.gcp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.R;

import fr.fendato.gcp.dialogs.GCPPrintersDialog;
import fr.fendato.gcp.printer.Printer;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActGoogleCloudPrint extends Activity {

	/**
	 * Extra key under which the caller's action code comes back unchanged, because the result
	 * intent is the same intent that started this activity.
	 */
	private static final String ACTION_CODE = "ACTION_CODE";

	public static final int REQUEST_CODE_PRINT = 201;

	/**
	 * Packs everything the tasks later read into the launch intent: the file URI as data and the
	 * defaults under the keys GCPAsyncTask reads back. The caller gets the result in
	 * onActivityResult under REQUEST_CODE_PRINT.
	 */
	public static void startPrintForResult(final Activity pActivity, final File pFile, final String pJobName,
			final HashSet<String> pDefaultPrinters, final GCPTicket pDefaultTicket, final int pActionCode) {
		final Intent lIntent = new Intent(pActivity, ActGoogleCloudPrint.class);
		lIntent.setData(Uri.fromFile(pFile));
		lIntent.putExtra(ACTION_CODE, pActionCode);
		lIntent.putExtra(GCPAsyncTask.GCP_JOB_NAME, pJobName);
		lIntent.putExtra(GCPAsyncTask.GCP_DEFAULT_PRINTERS, pDefaultPrinters);
		lIntent.putExtra(GCPAsyncTask.GCP_DEFAULT_TICKET, pDefaultTicket);
		pActivity.startActivityForResult(lIntent, REQUEST_CODE_PRINT);
	}

	public static GCPResult getResult(final Intent pData) {
		// Tolerates null because onActivityResult can deliver no intent; onHandleResult writes the
		// Result extra before finishing.
		return pData == null ? null : (GCPResult) pData.getSerializableExtra("Result");
	}

	public static int getActionCode(final Intent pData) {
		// Returns 0 when the extra is absent; unlike getResult, it does not accept a null intent.
		return pData.getIntExtra(ACTION_CODE, 0);
	}

	/**
	 * Number of submit tasks still outstanding. It is held on the activity so every PrintAsyncTask
	 * instance decrements the same counter.
	 */
	private int _myLeftJobs;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the search runs here; submits start later from the printer dialog.
		new PrintAsyncTask(this, GCPAction.GCP_SEARCH, getIntent()).execute();

	}

	private class PrintAsyncTask extends GCPAsyncTask {

		public PrintAsyncTask(Context pContext, GCPAction pAction, Intent pIntent) {
			super(pContext, pAction, pIntent);
		}

		@Override
		protected void onHandleContent(JSONObject pContent) throws JSONException {
			Serializable lExtra;
			final List<Printer> lPrinters;
			switch (_myAction) {
			case GCP_SEARCH:
				lPrinters = GCPJSONParser.parsePrinters(pContent);

				// Preselects each printer whose id is among the caller's defaults; without that
				// extra, the parsed selection is left as it is.
				lExtra = _myIntent.getSerializableExtra(GCP_DEFAULT_PRINTERS);
				if (lExtra instanceof HashSet) {
					HashSet<String> lDefaultPrinters = (HashSet<String>) lExtra;
					for (Printer lPrinter : lPrinters) {
						lPrinter.setIsSelected(lDefaultPrinters.contains(lPrinter.getId()));
					}
				}

				GCPTicket lDefaultTicket = (GCPTicket) _myIntent.getSerializableExtra(GCP_DEFAULT_TICKET);
				String lJobName = _myIntent.getStringExtra(GCP_JOB_NAME);
				GCPPrintersDialog lDialog = new GCPPrintersDialog(_myContext, lPrinters, lDefaultTicket);
				lDialog.setTitle(lJobName);
				lDialog.setPrintersDialogListener(new GCPPrintersDialog.PrintersDialogListener() {

					@Override
					public void onValidatePrinters(HashSet<String> pPrintersId, GCPTicket pTicket) {
						// Set before any submit starts, so an early completion cannot reach zero
						// too soon; with three ids the counter starts at 3, and the third
						// successful submit finishes the activity.
						_myLeftJobs = pPrintersId.size();
						// Submit tasks read the ticket from this intent in their constructor, so
						// it must be stored before they are created.
						_myIntent.putExtra("ticket", pTicket);

						for (String lId : pPrintersId) {
							new PrintAsyncTask(_myContext, GCPAction.GCP_SUBMIT, _myIntent)
									.execute(new BasicNameValuePair(GCP_SUBMIT_PRINTERID, lId));
						}
					}

					@Override
					public void onCancel() {
						// Cancelling counts as success with no message, so no toast is shown and
						// the caller gets RESULT_OK.
						onHandleResult(GCPResult.SUCCESS, null);
					}
				});
				lDialog.show();
				break;
			case GCP_SUBMIT:
				// Each successful submit decrements the shared counter, and only the one that
				// brings it to zero shows the success toast and finishes.
				if (--_myLeftJobs <= 0) {
					onHandleResult(GCPResult.SUCCESS, _myContext.getString(R.string.gcp_print_success));
				}
				break;
			}
		}

		@Override
		protected void onHandleResult(final GCPResult pResult, String pMessage) {
			// SUCCESS and INVALID_PERMISSION finish at once, with RESULT_OK and RESULT_CANCELED
			// respectively. INVALID_DATA and FAIL_SUBMIT put a localized prefix on the message and
			// fall through to the error dialog.
			switch (pResult) {
			case SUCCESS:
				if (pMessage != null) {
					Toast.makeText(_myContext, pMessage, Toast.LENGTH_LONG).show();
				}
				_myIntent.putExtra("Result", pResult);
				setResult(Activity.RESULT_OK, _myIntent);
				finish();
				return;
			case INVALID_PERMISSION:
				_myIntent.putExtra("Result", pResult);
				setResult(Activity.RESULT_CANCELED, _myIntent);
				finish();
				return;
			case INVALID_DATA:
				pMessage = getString(R.string.gcp_print_invalid_data) + "\n" + pMessage;
				break;
			case FAIL_SUBMIT:
				pMessage = getString(R.string.gcp_print_fail_submit) + "\n" + pMessage;
				break;
			}
			// Not cancelable, so the only way out is OK, which records the result and finishes
			// with RESULT_FIRST_USER.
			new AlertDialog.Builder(_myContext)
					.setIcon(R.drawable.ic_action_info)
					.setTitle(R.string.gcp_print_error)
					.setMessage(pMessage)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							_myIntent.putExtra("Result", pResult);
							setResult(Activity.RESULT_FIRST_USER, _myIntent);
							finish();
						}
					}).show();
		}

	}

}
