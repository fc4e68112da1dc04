/*
 * Performs one authenticated Cloud Print request off the UI thread and hands the outcome to a
 * subclass callback. doInBackground builds a form POST for the action, authorizes it with the
 * stored OAuth token and keeps the raw body. onPostExecute then parses that body and sends it to
 * onHandleContent on success, or to onHandleResult with a GCPResult category otherwise. The intent
 * carries the job name, file URI and ticket. The ticket is read in the constructor, so it must be
 * in the intent before the task is created.
 */
package fr.fendato.gcp;

import android.content.Context;
import android.content.Intent;
import android.net.http.AndroidHttpClient;

import com.google.android.gms.R;

import fr.ralrevex.android.fwk.io.StreamUtils;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.fendato.gcp.errors.SubmitError;
import fr.fendato.oauth.ActGoogleOAuth;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GCPAsyncTask extends AsyncTaskAncestor {

	/**
	 * Intent extra keys shared with the activity that launches the print flow.
	 */
	protected static final String GCP_DEFAULT_PRINTERS = "GCP_DEFAULT_PRINTERS";
	protected static final String GCP_DEFAULT_TICKET = "GCP_DEFAULT_TICKET";
	protected static final String GCP_JOB_NAME = "GCP_JOB_NAME";
	
	/**
	 * Form field names for the POST body; callers supply printerid as a task parameter.
	 */
	protected static final String GCP_SUBMIT_PRINTERID = "printerid";
	protected static final String GCP_SUBMIT_TICKET = "ticket";
	private static final String GCP_SUBMIT_CONTENT = "content";
	private static final String GCP_SUBMIT_CONTENTTYPE = "contentType";
	private static final String GCP_SUBMIT_CONTENTTRANSFERENCODING = "contentTransferEncoding";
	private static final String GCP_SUBMIT_TITLE = "title";
	private static final String GCP_SEARCH_USECDD = "use_cdd";
	private static final String GCP_URL = "https://www.google.com/cloudprint";

	private static final String JSON_SUCCESS = "success";
	protected final Intent _myIntent;
	/**
	 * Raw response body; it stays null when an IOException ends the request, and onPostExecute
	 * relies on that.
	 */
	protected String _myResponseContent;
	/** Set when the file to print could not be read; onPostExecute reports INVALID_DATA. */
	private boolean _myIsInvalidData;
	protected final GCPAction _myAction;
	protected final GCPTicket _myTicket;

	public GCPAsyncTask(Context pContext, GCPAction pAction) {
		this(pContext, pAction, new Intent());
	}

	public GCPAsyncTask(Context pContext, GCPAction pAction, final Intent pIntent) {
		super(pContext, DisplayProgresStatus.PROGRESS_ON);
		_myIntent = pIntent;
		_myAction = pAction;
		// Null for the search task, whose intent holds no ticket yet; a submit task needs it,
		// because build() is called on it.
		_myTicket = (GCPTicket) pIntent.getSerializableExtra("ticket");
	}

	@Override
	protected final void onPreExecute() {
		switch (_myAction) {
		case GCP_SEARCH:
			setProgressMessage(R.string.gcp_manager_searcg);
			break;
		case GCP_SUBMIT:
			setProgressMessage(R.string.gcp_manager_print);
			break;
		}
		super.onPreExecute();
	}

	@Override
	protected final String doInBackground(final Object... pParams) {
		// Creates a new client for each task, using the system http.agent property as the user
		// agent.
		AndroidHttpClient lHttpClient = AndroidHttpClient.newInstance(System.getProperty("http.agent"), _myContext);
		HttpPost lHttpPost = new HttpPost(GCP_URL + _myAction.value);
		lHttpPost.addHeader("Authorization", "OAuth " + ActGoogleOAuth.readToken(_myContext));
		try {
			HttpResponse lResponse;
			switch (_myAction) {
			case GCP_SUBMIT:
				List<NameValuePair> lPairs = new ArrayList<NameValuePair>();
				// Caller parameters go first; the submit task passes its printer id pair here.
				for (Object lObject : pParams) {
					lPairs.add((NameValuePair) lObject);
				}
				lPairs.add(new BasicNameValuePair(GCP_SUBMIT_TITLE,_myIntent.getStringExtra(GCP_JOB_NAME)));
				// The ticket goes as JSON text built by GCPTicket.build.
				lPairs.add(new BasicNameValuePair(GCP_SUBMIT_TICKET, _myTicket.build()));
				try {
					lPairs.add(new BasicNameValuePair(GCP_SUBMIT_CONTENT, StreamUtils.uriToBase64String(_myContext,
							_myIntent.getData())));
				} catch (IOException e) {
					// Reported from onPostExecute on the UI thread; the request is not sent without content.
					_myIsInvalidData = true;
					return e.getMessage();
				}
				// Content is sent base64-encoded inside the form body and declared as PDF,
				// whatever the file holds.
				lPairs.add(new BasicNameValuePair(GCP_SUBMIT_CONTENTTRANSFERENCODING, "base64"));
				lPairs.add(new BasicNameValuePair(GCP_SUBMIT_CONTENTTYPE, "application/pdf"));
				lHttpPost.setEntity(new UrlEncodedFormEntity(lPairs));
				break;
			case GCP_SEARCH:
				lPairs=new ArrayList<NameValuePair>();
				lPairs.add(new BasicNameValuePair(GCP_SEARCH_USECDD,"true"));
				lHttpPost.setEntity(new UrlEncodedFormEntity(lPairs));
				break;
			}
			lResponse = lHttpClient.execute(lHttpPost);
			InputStream lInput = lResponse.getEntity().getContent();
			_myResponseContent = StreamUtils.inputToString(lInput);
			lInput.close();
			lHttpClient.close();
		} catch (IOException e) {
			// A non-null return signals a transport failure, and its message becomes the error
			// text.
			return e.getMessage();
		}
		// Null means the body is available in _myResponseContent.
		return null;
	}

	@Override
	protected final void onPostExecute(final String pResult) {
		try {
			// Checks run in order: unreadable file, transport error, then service response. A body
			// whose success flag is false becomes a SubmitError that carries the service's
			// errorCode and message.
			if (_myIsInvalidData) {
				onHandleResult(GCPResult.INVALID_DATA, pResult);
			} else if (pResult != null) {
				// Thrown so that transport failures are reported as FAIL_SUBMIT by the catch
				// below.
				throw new SubmitError(null, pResult);
			} else if (_myResponseContent != null) {
				JSONObject lContent = new JSONObject(_myResponseContent);
				if (!lContent.getBoolean(JSON_SUCCESS)) {
					throw GCPJSONParser.parseSubmitError(lContent);
				}
				onHandleContent(lContent);
			} else {
				// No body and no error is treated as success with no content.
				onHandleResult(GCPResult.SUCCESS, null);
			}
		} catch (JSONException e) {
			// Any malformed or unexpected JSON, including a body without the success key, is
			// reported as INVALID_PERMISSION.
			onHandleResult(GCPResult.INVALID_PERMISSION, e.getMessage());
		} catch (SubmitError e) {
			onHandleResult(GCPResult.FAIL_SUBMIT, e.getMessage());
		}
		super.onPostExecute(pResult);
	}
	
	protected abstract void onHandleContent(final JSONObject pContent) throws JSONException;

	protected abstract void onHandleResult(final GCPResult pResult, final String pMessage);

}
