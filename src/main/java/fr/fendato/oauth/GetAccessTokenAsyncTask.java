/*
 * Fetches an OAuth access token for an account and a list of scopes. It runs on an AsyncTask
 * worker thread and hands the result to a subclass hook. It builds the scope string, calls
 * GoogleAuthUtil.getToken, and routes user-recoverable failures to the activity's showAuthError.
 * Other failures go to onError.
 */
package fr.fendato.oauth;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;
import java.util.List;

public abstract class GetAccessTokenAsyncTask extends AsyncTask<Void, Void, Void> {

	protected final ActGoogleOAuth _myActivity;
	protected final String _myEmail;
	protected final List<String> _myScopes;

	public GetAccessTokenAsyncTask(ActGoogleOAuth pActivity, String pEmail, List<String> pScopes) {
		_myActivity = pActivity;
		_myEmail = pEmail;
		_myScopes = pScopes;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The scopes are joined with single spaces after the prefix, so ["a", "b"] gives
			// "oauth2:a b". A space is added only once the builder is longer than the prefix.
			StringBuilder lScopeBuilder = new StringBuilder("oauth2:");
			for (String lScope : _myScopes) {
				if (lScopeBuilder.length() > "oauth2:".length()) {
					lScopeBuilder.append(' ');
				}
				lScopeBuilder.append(lScope);
			}
			String lToken = GoogleAuthUtil.getToken(_myActivity, _myEmail, lScopeBuilder.toString());
			if (lToken != null) {
				// The hook runs on the worker thread, not the UI thread.
				onGetAccessToken(lToken);
			}
		} catch (final IOException ex) {
			onError("Following Error occured, please try again. " + ex.getMessage(), ex);
		} catch (UserRecoverableAuthException e) {
			e.printStackTrace();
			_myActivity.showAuthError(e);
		} catch (GoogleAuthException e) {
			e.printStackTrace();
			onError("Unrecoverable error " + e.getMessage(), e);
		}
		return null;
	}

	protected abstract void onGetAccessToken(String pToken);

	/**
	 * It is called from doInBackground, so it runs on the worker thread too.
	 */
	protected void onError(String msg, Exception e) {
		if (e != null) {
			Log.e("TokenInfoTask", "Exception: ", e);
		}
		_myActivity.show(msg);
	}

}
