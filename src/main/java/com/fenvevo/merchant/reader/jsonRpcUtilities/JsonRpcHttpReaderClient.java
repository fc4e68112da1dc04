/*
 * Sends JSON-RPC requests over HTTP with OkHttp and returns either a parsed JSONObject or a
 * JsonRpcException. The constructor derives one stored client from the injected OkHttpClient and
 * can route it through a proxy. Each doJSONRequest call derives a second client from that one,
 * with a read timeout chosen by endpoint and with its own interceptors, then posts the request
 * with device and client headers. The response is checked for status 515, parseable JSON and an
 * acceptable result field. Success and every failure are reported to JsonRpcLogger before the
 * method returns or throws. The base class's callObject turns the thrown exceptions into error
 * objects.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import android.os.Build;
import android.text.TextUtils;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.identitylib.network.LoginInterceptor;
import com.fenvevo.merchant.reader.models.OrderModel;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.network.ScreenAndReaderCommandsInterceptor;
import com.fenvevo.merchant.reader.tracking.AppMonitoringTracking;
import com.fenvevo.merchant.reader.util.StringUtils;
import com.fenvevo.merchant.reader.util.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonUtils2;
import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JsonRpcHttpReaderClient extends JsonRpcReaderClient {
    private static final String AUTHORIZATION_KEY = "Authorization";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final int JSON_INDENTATION_SPACES = 3;
    private static final MediaType MEDIA_TYPE_JSON;
    private static final int TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT = 10000;
    private static final String USER_AGENT_NAME;
    private final Analytics mAnalyticsTracker;
    private final DeviceInformation mDeviceInformation;
    private final EnvironmentHandler mEnvironmentHandler;
    private final OkHttpClient mHttpClient;
    private final JsonRpcLogger mJsonRpcLogger;
    private final ReaderObservabilityAdapterApi mObservabilityAdapter;

    static {
        MediaType mediaType = null;
        try {
            mediaType = MediaType.parse("application/json; charset=utf-8");
        } catch (IllegalArgumentException e) {
            // an unparseable media type leaves the request body without a content type
        }
        MEDIA_TYPE_JSON = mediaType;
        // ReaderModuleCoreState.Instance() is read when the class is first loaded, so the SDK flag
        // at that moment picks the product token for the rest of the process. The version segment
        // is hard-coded and the OS release comes from Build.VERSION.RELEASE.
        USER_AGENT_NAME = new StringBuilder().append(ReaderModuleCoreState.Instance().isSDK() ? "sumupsdk" : "sumup")
                .append("/5.0.3 android/").append(Build.VERSION.RELEASE).toString();
    }

    @Inject
    public JsonRpcHttpReaderClient(Analytics mAnalyticsTracker, ReaderObservabilityAdapterApi mObservabilityAdapter,
            JsonRpcLogger mJsonRpcLogger, OkHttpClient httpClient, DeviceInformation mDeviceInformation,
            EnvironmentHandler mEnvironmentHandler) {
        this.mAnalyticsTracker = mAnalyticsTracker;
        this.mObservabilityAdapter = mObservabilityAdapter;
        this.mJsonRpcLogger = mJsonRpcLogger;
        this.mDeviceInformation = mDeviceInformation;
        this.mEnvironmentHandler = mEnvironmentHandler;
        // newBuilder shares the injected client's connection pool and dispatcher, while the
        // settings changed here do not alter the injected instance.
        OkHttpClient.Builder builder = httpClient.newBuilder();
        if (ReaderModuleCoreState.isProxyMode()) {
            int port = Utils.asInt(StringUtils.getAltString("", "8888"));
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("", port));
            // a changed proxy invalidates the cached routes
            builder.proxy(proxy);
        }
        this.mHttpClient = builder.build();
    }

    /**
     * The result field is accepted when it parses as a JSON object, else as a JSON array, else
     * equals "ok" ignoring case, else reads as a boolean through jsonUtil.getBool. A
     * ClassCastException there, or no match at all, gives false. For example, "OK" passes at the
     * third check and "[1,2]" passes at the array check.
     */
    public static boolean resultIsValidJSON(JSONObject respObj) {
        String result = jsonUtil.getString(respObj, "result");
        try {
            new JSONObject(result);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(result);
                return true;
            } catch (JSONException e2) {
                if (result.equalsIgnoreCase("ok")) {
                    return true;
                }
                try {
                    if (jsonUtil.getBool(respObj, "result", null) != null) {
                        return true;
                    }
                    return false;
                } catch (ClassCastException e3) {
                    return false;
                }
            }
        }
    }

    @Override
    public JSONObject doJSONRequest(JSONObject rpcJsonRequest, String targetApi, String rpcMethodName, String baseUrl, String authToken) throws JsonRpcException {
        // The per-call builder comes from the stored client, so the timeout and interceptors set
        // below apply only to this request and never pile up on mHttpClient.
        OkHttpClient.Builder clientBuilder = this.mHttpClient.newBuilder();
        Request.Builder builder = new Request.Builder();
        builder.url(baseUrl + targetApi);
        builder.header("Content-Type", CONTENT_TYPE_JSON);
        builder.header("Accept", CONTENT_TYPE_JSON);
        builder.header("User-Agent", USER_AGENT_NAME);
        builder.header("x-sumup-device-id", this.mDeviceInformation.getDeviceId());
        builder.header("x-sumup-device-model", this.mDeviceInformation.getDeviceModel());
        builder.header("x-sumup-device-manufacturer", this.mDeviceInformation.getDeviceManufacturer());
        builder.header("x-sumup-device-system-name", this.mDeviceInformation.getDeviceName());
        builder.header("x-sumup-device-system-version", this.mDeviceInformation.getSystemVersion());
        builder.header("x-sumup-client-id", ReaderModuleCoreState.Instance().isSDK() ? "com.fenvevo.merchant.reader.sdk" : this.mDeviceInformation.getBundleIdentifier());
        builder.header("x-sumup-client-version-code", Integer.toString(this.mDeviceInformation.getAppVersionCode()));
        builder.header("x-sumup-client-version-name", ReaderModuleCoreState.Instance().isSDK() ? "5.0.3" : this.mDeviceInformation.getAppVersionName());
        builder.header("Accept-Language", Locale.getDefault().toString());
        // A null token makes an unauthenticated call, and no Authorization header is sent.
        if (authToken != null) {
            builder.header("Authorization", authToken);
        }
        // The id is read from the shared OrderModel singleton, so the header carries whatever
        // transaction is current when the request is built; a null or empty id is left out.
        String clientUniqueTransactionId = OrderModel.Instance().getClientUniqueTransactionId();
        if (!TextUtils.isEmpty(clientUniqueTransactionId)) {
            builder.header("X-Transaction-Id", clientUniqueTransactionId);
        }
        // read timeout depends on the endpoint being called
        if (baseUrl.contains(this.mEnvironmentHandler.getHardwareUrl())) {
            clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        } else if (targetApi.equals("payment") && rpcMethodName.equals("getTransactionStatus")) {
            clientBuilder.readTimeout(20L, TimeUnit.SECONDS);
        } else if (targetApi.equals("payment") || rpcMethodName.equals("checkout")) {
            clientBuilder.readTimeout(160L, TimeUnit.SECONDS);
        } else if (targetApi.equals("auth")) {
            clientBuilder.readTimeout(20L, TimeUnit.SECONDS);
        } else {
            // The fallback is 10000 ms, which is 10 seconds, given in milliseconds unlike the
            // branches above.
            clientBuilder.readTimeout(TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT, TimeUnit.MILLISECONDS);
        }
        clientBuilder.addInterceptor(new ScreenAndReaderCommandsInterceptor(this.mObservabilityAdapter, this.mEnvironmentHandler.getHardwareUrl()));
        // LoginInterceptor is added only for the login method. The screen-and-reader interceptor
        // above is added to every call and is given the hardware URL.
        if (rpcMethodName.equals("login")) {
            clientBuilder.addInterceptor(new LoginInterceptor());
        }
        OkHttpClient client = clientBuilder.build();
        String rpcRequestString = rpcJsonRequest.toString();
        // The explicit Content-Type header set earlier is still sent even when MEDIA_TYPE_JSON is
        // null.
        builder.post(RequestBody.create(rpcRequestString, MEDIA_TYPE_JSON));
        // build() throws IllegalStateException("url == null") when no URL was set on the builder.
        Request request = builder.build();
        try {
            // execute() blocks the calling thread until a response arrives or the read timeout
            // chosen above runs out, and Android rejects such network calls on the main thread.
            Response response = client.newCall(request).execute();
            int code = response.code();
            // Status 515 is treated as server maintenance before the body is read. The exception
            // thrown here is caught by the general handler below, which rethrows it unchanged
            // because it is already a JsonRpcException.
            if (code == 515) {
                JsonRpcException jsonRpcException = new JsonRpcException("Server Maintenance");
                jsonRpcException.setErrorCode(515);
                this.mJsonRpcLogger.logCubeResult(baseUrl, code, rpcJsonRequest, null, jsonRpcException.getErrorCode());
                throw jsonRpcException;
            }
            // The whole body is read as a string. A body that is not JSON leaves
            // rpcJsonObjectResponse null and parseException set.
            String content = response.body().string();
            JSONObject rpcJsonObjectResponse = null;
            Exception parseException = null;
            try {
                rpcJsonObjectResponse = new JSONObject(content);
            } catch (Exception e) {
                parseException = e;
            }
            // Because && binds tighter than ||, this fails when parsing failed, or when a result
            // field exists but resultIsValidJSON rejects it. A response with no result field, such
            // as a JSON-RPC error object, goes back to the caller. The logged class is the parse
            // error's class, or JSONException when parsing worked but the result was rejected.
            if (rpcJsonObjectResponse == null || rpcJsonObjectResponse.has("result") && !resultIsValidJSON(rpcJsonObjectResponse)) {
                Objects.toString(rpcJsonObjectResponse);
                this.mJsonRpcLogger.logCubeResultFromJsonResponse(baseUrl, response.code(), rpcJsonRequest,
                        parseException == null ? JSONException.class : parseException.getClass(), rpcJsonObjectResponse);
                throw new JsonRpcException(Utils.getString(R.string.sumup_error_unexpected_response));
            }
            // A successful response is logged with no exception class before it is returned.
            this.mJsonRpcLogger.logCubeResultFromJsonResponse(baseUrl, response.code(), rpcJsonRequest, null, rpcJsonObjectResponse);
            return rpcJsonObjectResponse;
        } catch (IOException ioException) {
            // A certificate failure is recognised either by a CertificateException cause or by the
            // exception itself being an SSLException. Every other IOException becomes a generic
            // I/O error marked with setIOException, so callObject reports isIOException as true.
            if (!(ioException.getCause() instanceof CertificateException) && !(ioException instanceof SSLException)) {
                JsonRpcException jsonRpcException = new JsonRpcException(Utils.getString(R.string.sumup_error_io), ioException);
                jsonRpcException.setIOException(true);
                this.mJsonRpcLogger.logCubeResult(baseUrl, null, rpcJsonRequest, IOException.class, null);
                throw jsonRpcException;
            }
            CommonUtils2.logErrorFormatted("Certificate exception! %s", ioException.getClass().getSimpleName());
            String message = ioException.getClass().getSimpleName() + ": " + ioException.getMessage();
            // Only the certificate path reports to analytics, sending the exception's simple class
            // name and message; it does not set the I/O flag.
            AppMonitoringTracking.trackCertificateExceptionCaught(this.mAnalyticsTracker, message);
            JsonRpcException jsonRpcException = new JsonRpcException(Utils.getString(R.string.sumup_app_certificate_error), ioException);
            this.mJsonRpcLogger.logCubeResult(baseUrl, null, rpcJsonRequest, (Class) ioException.getClass(), jsonRpcException.getErrorCode());
            throw jsonRpcException;
        } catch (Exception t) {
            if (t instanceof JsonRpcException) {
                throw (JsonRpcException) t;
            }
            // Any other exception is logged by its class and wrapped as an unexpected-response
            // error.
            this.mJsonRpcLogger.logCubeResult(baseUrl, null, rpcJsonRequest, t.getClass(), null);
            throw new JsonRpcException(Utils.getString(R.string.sumup_error_unexpected_response), t);
        }
    }
}
