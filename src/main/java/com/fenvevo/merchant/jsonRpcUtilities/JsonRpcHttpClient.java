/*
 * Sends JSON-RPC envelopes as HTTP POST requests through OkHttp and turns the response body into a
 * JSONObject. The constructor derives a base client, optionally routed through an HTTP proxy. Each
 * request then copies that client with a read timeout chosen from the target URL, API path and
 * method. Failures leave doJSONRequest as a JsonRpcException carrying a user-facing message, an
 * error code or the IO flag, which JsonRpcClient.callObject converts into an error response.
 * Round-trip time is reported to the injected tracker per backend host.
 */
package com.fenvevo.merchant.jsonRpcUtilities;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcException;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.util.StringUtils;
import com.fenvevo.merchant.util.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.security.cert.CertificateException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRpcHttpClient extends JsonRpcClient {

    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final int TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT = 10000;
    private static final MediaType MEDIA_TYPE_JSON = MediaType.get(CONTENT_TYPE_JSON + "; charset=utf-8");
    private static final String USER_AGENT_NAME;

    static {
        // Sent as User-Agent on every request: the prefix depends on whether the app runs in SDK
        // mode, followed by a fixed app tag and the Android release.
        String userAgent = CoreState.isSDK() ? "sumupsdk" : "sumup";
        userAgent += "/2.4.1 android/" + Build.VERSION.RELEASE;
        USER_AGENT_NAME = userAgent;
    }

    /**
     * Set by field injection after construction; it must be in place before doJSONRequest runs,
     * since each request to a recognizable backend host reports its timing here.
     */
    @Inject EventTracker mTracker;
    private final OkHttpClient mHttpClient;

    @Inject
    public JsonRpcHttpClient(final OkHttpClient client) {
        // newBuilder copies the injected client's settings and shares its connection pool, so the
        // proxy change applies only to this client.
        OkHttpClient.Builder builder = client.newBuilder();
        if (CoreState.isProxyMode()) {
            final int proxyPort = Utils.asInt(StringUtils.getAltString("", "8888"));
            builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("", proxyPort)));
        }
        mHttpClient = builder.build();

    }

    @Override
    protected JSONObject doJSONRequest(final JSONObject postParams,
            final String params,
            final String method,
            final String targetUrl) {
        try {

            // A fresh builder per call lets the read timeout differ by request without changing
            // mHttpClient.
            OkHttpClient.Builder httpBuilder = mHttpClient.newBuilder();
            final Request.Builder request = new Request.Builder().url(targetUrl + params)
                    .header("Content-Type", CONTENT_TYPE_JSON)
                    .header("Accept", CONTENT_TYPE_JSON)
                    .header("User-Agent", USER_AGENT_NAME)
                    .header("Accept-Language", Locale.getDefault().toString());

            // The current order's transaction id, read from the OrderModel singleton, is attached
            // only when non-empty.
            String txId = OrderModel.Instance().getClientUniqueTransactionId();
            if (!TextUtils.isEmpty(txId)) {
                request.header("X-Transaction-Id", txId);
            }

            // The transaction gateway gets the longest timeout
            if (targetUrl.contains(CoreState.getApiTransactionGatewayUrl())) {
                httpBuilder.readTimeout(300, TimeUnit.SECONDS);
            } else if (params.equals("payment") || method.equals("checkout")) {
                httpBuilder.readTimeout(160, TimeUnit.SECONDS);
            } else if (params.equals("auth")) {
                httpBuilder.readTimeout(20, TimeUnit.SECONDS);
            } else {
                httpBuilder.readTimeout(TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT, TimeUnit.MILLISECONDS);
            }

            final OkHttpClient client = httpBuilder.build();

            String postParamsStr = postParams.toString();
            request.post(RequestBody.create(postParamsStr, MEDIA_TYPE_JSON))
                    .build();

            JSONObject root;
            try {
                final Request requestHttp = request.build();
                final URI url = requestHttp.url().uri();
                // elapsedRealtime is monotonic, so the measured duration isn't affected by
                // wall-clock changes during the call.
                final long timeStart = SystemClock.elapsedRealtime();

                new StringBuilder().append("Sending request of size ").append(
                        requestHttp.body()
                                .contentLength())
                                .append(" bytes to URL: ")
                        .append(url)
                        .append(" with method: ")
                        .append(method);

                final Response response = client.newCall(requestHttp).execute();
                final long executeTime = SystemClock.elapsedRealtime() - timeStart;

                new StringBuilder().append("Received result of size ").append(response.body().contentLength()).append(
                        " bytes in ").append(executeTime).append(
                        " ms");

                // Timing is skipped when no backend name can be derived from the host, e.g. for
                // IP-literal hosts.
                final String backend = getBackendFromUri(url);
                if (backend != null) {
                    mTracker.networkTiming(executeTime, "rpc", backend, method);
                }

                // A 515 status becomes an error before the body is read; it is thrown inside this
                // try, and the generic catch below passes it on unchanged with code 515.
                if (response.code() == 515) {
                    //Server in MAINTENANCE mode
                    final JsonRpcException exception = new JsonRpcException("Server Maintenance");
                    exception.setErrorCode(515);
                    throw exception;
                }

                final String json = response.body().string();

                // A body that is not a JSON object makes this constructor throw JSONException,
                // which the generic catch maps to the unexpected-response error.
                root = new JSONObject(json);
                //verify if result is a json:
                if (root.has("result") && !resultIsValidJSON(root)) {
                    new StringBuilder("Result is broken: ").append(root);
                    throw new JsonRpcException(Utils.getString(R.string.error_unexpected_response));
                }
            } catch (IOException e) {
                // A certificate failure gets code 8 and the outdated-app message; any other IO
                // failure is flagged with setIOException so callers can treat it as a connectivity
                // problem.
                if (e.getCause() instanceof CertificateException) {
                    Log.e("Certificate exception!", e);
                    final JsonRpcException exception = new JsonRpcException(Utils.getString(R.string.app_outdated), e);
                    exception.setErrorCode(8);
                    throw exception;
                } else {
                    final JsonRpcException exception = new JsonRpcException(Utils.getString(R.string.error_io), e);
                    exception.setIOException(true);
                    throw exception;
                }
            } catch (Exception e) {
                if (e instanceof JsonRpcException) {
                    throw (JsonRpcException) e;
                } else {
                    throw new JsonRpcException(Utils.getString(R.string.error_unexpected_response), e);
                }
            }

            return root;

        } catch (Throwable throwable) {
            // Rethrows without wrapping, so callObject's catch still matches a JsonRpcException by
            // its runtime type.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reads 'result' as a string and accepts it when it parses as a JSON object, then as a JSON
     * array, or when it equals "ok" ignoring case. Failing those, it accepts when jsonUtil.getBool
     * yields a non-null value, and a ClassCastException there counts as invalid. For example
     * "[1,2]" passes at the array check and "OK" at the third.
     */
    protected static boolean resultIsValidJSON(JSONObject toSend) {
        String result = jsonUtil.getString(toSend, "result");
        try {
            JSONObject json = new JSONObject(result);
            return true;
        } catch (JSONException e) {
            // not a JSON object
        }

        try {
            JSONArray jarray = new JSONArray(result);
            return true;
        } catch (JSONException e) {
            // not a JSON array
        }

        if (result.equalsIgnoreCase("ok")) {
            return true;
        }

        try {
            Boolean resNotNull = jsonUtil.getBool(toSend, "result", null);
            return (resNotNull != null);
        } catch (ClassCastException e) {
            //result seems to be something else
            return false;
        }
    }

    private static String getBackendFromUri(final URI uri) {
        if (uri == null) {
            return null;
        }

        final String host = uri.getHost();
        final String[] backendParts = host.split("\\.");

        //assume at least <subdomain>.<TLD> (ex: foo.com -> foo)
        if (backendParts.length < 2 || TextUtils.isDigitsOnly(backendParts[0])) {
            return null;
        } else {
            // Locale.ENGLISH keeps lower-casing independent of the device locale.
            return backendParts[0].toLowerCase(Locale.ENGLISH);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type variable is erased, so nothing is checked at run time; the
        // RuntimeException return type lets callers write 'throw sneakyThrow(t)' to end a code
        // path.
        throw (T) thrown;
    }

}
