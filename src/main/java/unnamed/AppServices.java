/*
 * Turns the outcome of an OkHttp call into a ResponseCallback result, and retries failed
 * transports through the capture API client. A successful status reads the body as text, logs it
 * and hands non-empty text to onSuccess, while an unsuccessful status goes to onError. A transport
 * failure reposts the same JSON body with the same callback while the client's shared requestCount
 * is below three, then resets that counter and reports onError. A failure message containing
 * CLEARTEXT skips the retry and goes to ThrowHelper.throwIllegalArgument instead.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holder whose three slots are used differently depending on how it was built; as the capture API
 * client's response callback, primary is the client, tertiary the request's JSON body and
 * secondary its callback.
 */
public final class AppServices implements Callback {
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * The parameters put tertiary before secondary, unlike the field order, so the client, the
     * JSON body and then the callback are passed in that order.
     */
    public AppServices(Object primary, Object tertiary, Object secondary) {
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            String text;
            if (body != null) {
                try {
                    text = body.string();
                } catch (IOException e) {
                    text = "";
                }
            } else {
                text = "";
            }
            CaptureApiClient.logger.finer("◀︎ RES: " + text);
            // A successful response whose body is missing, unreadable or empty calls neither
            // onSuccess nor onError.
            if (!CommonUtils.isNullOrEmpty(text)) {
                ((ResponseCallback) secondary).onSuccess(text);
            }
        } else {
            ((ResponseCallback) secondary).onError();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        String message = e.getMessage();
        CaptureApiClient.logger.finer("◀︎ RES: onFailure " + message);
        if (message == null || !message.contains("CLEARTEXT")) {
            CaptureApiClient capi = (CaptureApiClient) primary;
            String jsonBody = (String) tertiary;
            ResponseCallback capl = (ResponseCallback) secondary;
            // The counter lives on the client, so every request through that client shares it.
            // Counts 0, 1 and 2 each trigger another post, which gives at most three retries; at 3
            // the counter goes back to 0 and the error is reported.
            if (capi.requestCount < 3) {
                capi.requestCount++;
                capi.post(jsonBody, capl);
            } else {
                capi.requestCount = 0;
                capl.onError();
            }
        } else {
            ThrowHelper.throwIllegalArgument("Cleartext traffic to localhost is not enabled");
        }
    }
}

