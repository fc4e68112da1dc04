/*
 * Holds back failed login responses. intercept lets the request proceed and reads the whole body
 * into a string. For a successful response it also parses the code of any JSON error object.
 * shouldDelayErrorResponse then decides whether to block for ten seconds before a rebuilt copy of
 * the response is returned.
 */
package com.fenvevo.merchant.reader.identitylib.network;

import android.os.SystemClock;

import com.fenvevo.merchant.reader.network.parser.JsonHelperFactory;

import java.io.IOException;

import okhttp3.Interceptor;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.Response;

public class LoginInterceptor implements Interceptor {
    /**
     * Error code inside a 2xx JSON body that counts as a login failure, alongside any non-2xx HTTP
     * status.
     */
    public static final int CUBE_API_ERROR_CODE = -32003;
    private static final int DELAY_LOGIN_ERROR_TIME_IN_MILLIS = 10000;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originRequest = chain.request();
        Response originResponse = chain.proceed(originRequest);

        boolean isSuccessful = originResponse.isSuccessful();

        ResponseBody responseBody = originResponse.body();
        String body = null;
        if (responseBody != null) {
            body = responseBody.string();
        }

        Integer errorCode = null;
        try {
            // Only 2xx responses are parsed; an error status already triggers the delay, so its
            // body is never inspected.
            if (isSuccessful && body != null) {
                JSONObject jsonBodyObj = new JSONObject(body);
                if (jsonBodyObj.has("error")) {
                    JSONObject error = jsonBodyObj.getJSONObject("error");
                    errorCode = JsonHelperFactory.getParser()
                            .parse(error, com.fenvevo.merchant.reader.serverdriven.model.Error.class).getCode();
                }
            }
        } catch (Exception e) {
            // Malformed JSON, a non-object error field or a parser failure all count as no error
            // code, so such a body alone never delays a 2xx response.
            errorCode = null;
        }

        // Failed logins are answered late to slow down repeated attempts
        if (shouldDelayErrorResponse(isSuccessful, errorCode)) {
            // SystemClock.sleep blocks the thread running this interceptor for 10000 ms and does
            // not throw when interrupted.
            SystemClock.sleep(DELAY_LOGIN_ERROR_TIME_IN_MILLIS);
        }

        Response.Builder builder = originResponse.newBuilder();
        // The original body was consumed above, so it is rebuilt from the read string, in the
        // charset of its Content-Type. Without a body this throws instead of returning a bodyless
        // response.
        if (body == null) {
            throw new NullPointerException("responseBody == null");
        }
        builder.body(ResponseBody.create(body, responseBody.contentType()));
        return builder.build();
    }

    public boolean shouldDelayErrorResponse(boolean isSuccessful, Integer errorCode) {
        // Example: HTTP 200 with error code -32003 gives true, HTTP 200 with no error object gives
        // false, and HTTP 401 gives true whatever the code; the null check prevents unboxing a
        // missing code.
        boolean loginError = (errorCode != null) && (errorCode == CUBE_API_ERROR_CODE);
        return !isSuccessful || loginError;
    }
}
