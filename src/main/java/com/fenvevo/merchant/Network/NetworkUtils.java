/*
 * Performs blocking HTTP GET downloads with OkHttp and wraps them in an AsyncTask that reports the
 * body text to a callback on the main thread. DownloadTask.doInBackground calls
 * downloadFile(String), which builds a GET request and passes it to downloadFile(Request). That
 * method builds a new client on each call, adds an HTTP proxy when proxy mode is on, and throws on
 * any status outside 2xx. onPostExecute then sends a null result to onError and any text to
 * onSuccess.
 */
package com.fenvevo.merchant.Network;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.util.StringUtils;
import com.fenvevo.merchant.util.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

public class NetworkUtils {

	private NetworkUtils() {}

	public static Response downloadFile(String url) throws IOException {
		final Request request = new Request.Builder().get().url(url).build();
		return downloadFile(request);
	}

	/**
	 * Only successful responses are returned, and the caller then owns the open response and must
	 * close it or consume its body.
	 */
	public static Response downloadFile(final Request request) throws IOException {
		String.format("Downloading data from %s", request.url().url());

		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		if (CoreState.isProxyMode()) {
			final int port = Utils.asInt(StringUtils.getAltString("", "8888"));
			builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("", port)));
		}
		OkHttpClient client = builder.build();

		final Response response = client.newCall(request).execute();
		if (!response.isSuccessful()) {
			// Closed here because a failed response never reaches the caller, so nothing else
			// would release its connection.
			response.close();
			throw new IOException("Unexpected code " + response);
		}
		return response;
	}

	public static class DownloadTask extends AsyncTask<String, Void, String> {

		Callback mCallback;

		public DownloadTask(Callback callback) {
			mCallback = callback;
		}

		@Override
		protected String doInBackground(String... params) {
			Response response;
			try {
				response = downloadFile(params[0]);
				if (response == null) {
					return null;
				}

				// ResponseBody.string() reads the whole body into memory and closes the response.
				return response.body().string();
			} catch (IOException e) {
				Log.e("Error during download: ", e);
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			mCallback.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// Null covers both a non-2xx status and any IOException caught in doInBackground.
			if (result == null) {
				mCallback.onError();
			} else {
				mCallback.onSuccess(result);
			}
		}

		public interface Callback {

			void onError();

			void onCancelled();

			void onSuccess(String content);
		}
	}
}
