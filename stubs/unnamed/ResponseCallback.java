/*
 * Stand-in for the Socket Mobile capture SDK's callback of a JSON-RPC call to the capture service (the SDK is
 * not served by any registry; R8 left its client as unnamed.CaptureApiClient): the reply's text, or an error
 * once the retries are spent.
 */
package unnamed;

public interface ResponseCallback {
    void onSuccess(String response);

    void onError();
}
