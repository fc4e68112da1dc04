/*
 * Posts JSON request bodies to a single HTTP endpoint with OkHttp, asynchronously. A static block
 * resolves a default local endpoint URL and the JSON media type once, when the class loads; a
 * parse failure is logged or left as null instead of thrown. Each instance builds two separately
 * configured OkHttp clients. httpClient carries the calls made by post. The second client, whose
 * dispatcher runs calls on a single worker thread, is handed to CaptureService with the same
 * endpoint.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class CaptureApiClient {
	public static final Logger logger = Logger.getLogger(CaptureApiClient.class.getName());

	public static final URL defaultEndpoint;
	public static final MediaType jsonMediaType;

	public final URL endpoint;
	public final OkHttpClient httpClient;
	public final CaptureService captureService;

	static {
		URL url = null;
		try {
			url = new URL("http://localhost:18481/capture/v1/api");
		} catch (MalformedURLException e) {
			logger.severe("Invalid DEFAULT_API_ENDPOINT");
		}
		// Left null if the literal does not parse, after a SEVERE log entry, so class loading
		// still succeeds.
		defaultEndpoint = url;
		MediaType mediaType = null;
		try {
			mediaType = MediaType.parse("application/json; charset=utf-8");
		} catch (IllegalArgumentException e) {
			// an unparsable media type leaves it null
		}
		jsonMediaType = mediaType;
	}

	public int requestCount = 0;

	public CaptureApiClient(URL endpoint) {
		this.endpoint = endpoint;

		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		// The 600 ms call timeout bounds the whole call, connecting included, and a failed
		// connection is not retried on this client.
		clientBuilder.callTimeout(600L, TimeUnit.MILLISECONDS);
		clientBuilder.retryOnConnectionFailure(false);
		clientBuilder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
		this.httpClient = clientBuilder.build();

		OkHttpClient.Builder captureBuilder = new OkHttpClient.Builder();
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// A dispatcher backed by a single-thread executor means calls queued on this client run
		// one at a time.
		captureBuilder.dispatcher(new Dispatcher(executor));
		captureBuilder.callTimeout(600L, TimeUnit.MILLISECONDS);
		captureBuilder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
		OkHttpClient captureHttpClient = captureBuilder.build();
		this.captureService = new CaptureService(endpoint, captureHttpClient);
	}

	public final void post(final String jsonBody, final ResponseCallback callback) {
		logger.finer("\u25b6\ufe0e REQ:  " + jsonBody);
		Request.Builder builder = new Request.Builder();
		builder.url(endpoint.toString());
		builder.post(RequestBody.create(jsonBody, jsonMediaType));
		Request request = builder.build();
		// enqueue returns at once. The outcome reaches an AppServices built from this client, the
		// body and the caller's callback, on an OkHttp dispatcher thread.
		httpClient.newCall(request).enqueue(new AppServices(this, jsonBody, callback));
	}
}
