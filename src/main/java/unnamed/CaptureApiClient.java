package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public final class CaptureApiClient {
	public static final Logger logger = Logger.getLogger(CaptureApiClient.class.getName());

	/**
	 * defaultEndpoint stays null if the URL cannot be parsed; the error is reported and class
	 * loading goes on.
	 */
	public static final URL defaultEndpoint;
	public static final MediaType jsonMediaType;

	public final URL endpoint;
	public final HttpClient httpClient;
	public final CaptureService captureService;

	static {
		URL url = null;
		try {
			url = new URL("http://localhost:18481/capture/v1/api");
		} catch (MalformedURLException e) {
			ErrorReporter.report("Invalid DEFAULT_API_ENDPOINT");
		}
		defaultEndpoint = url;
		MediaType mediaType = null;
		try {
			mediaType = FidelityQuery.parseMediaType("application/json; charset=utf-8");
		} catch (IllegalArgumentException e) {
			// an unparsable media type leaves it null
		}
		// jsonMediaType is null if parsing failed, and post then passes null to the request body
		// factory.
		jsonMediaType = mediaType;
	}

	public int requestCount = 0;

	public CaptureApiClient(URL endpoint) {
		this.endpoint = endpoint;

		// The client used by post has a 600 ms call timeout, a 60 s connect timeout, and no retry
		// when a connection fails.
		HttpClientBuilder builder0 = new HttpClientBuilder();
		builder0.callTimeout(600L, TimeUnit.MILLISECONDS);
		builder0.retryOnConnectionFailure = false;
		builder0.connectTimeoutMillis = DurationUtil.checkDuration(60000L, TimeUnit.MILLISECONDS);
		this.httpClient = new HttpClient(builder0);

		// The capture service has its own client that runs calls on a single-thread executor, so
		// its calls run one after another.
		HttpClientBuilder builder1 = new HttpClientBuilder();
		ExecutorService executor = Executors.newSingleThreadExecutor();
		CallDispatcher dispatcher = new CallDispatcher();
		dispatcher.executorService = executor;
		builder1.dispatcher = dispatcher;
		builder1.callTimeoutMillis = DurationUtil.checkDuration(600L, TimeUnit.MILLISECONDS);
		builder1.connectTimeoutMillis = DurationUtil.checkDuration(60000L, TimeUnit.MILLISECONDS);
		HttpClient captureHttpClient = new HttpClient(builder1);
		this.captureService = new CaptureService(endpoint, captureHttpClient);
	}

	public final void post(final String jsonBody, final ResponseCallback callback) {
		logger.finer("\u25b6\ufe0e REQ:  " + jsonBody);
		RequestBuilder builder = new RequestBuilder();
		String s0 = endpoint.toString();
		UrlBuilder urlBuilder = new UrlBuilder();
		// The request URL is parsed again from the endpoint's string form for each call.
		urlBuilder.parse(null, s0);
		builder.url = urlBuilder.build();
		builder.method("POST", RequestBodyFactory.create(jsonBody, jsonMediaType));
		HttpRequest request = new HttpRequest(builder);
		// The call is asynchronous; the callback gets the response or error on the HTTP client's
		// threads.
		new HttpCall(httpClient, request).enqueue(new AppServices(this, jsonBody, callback));
	}
}
