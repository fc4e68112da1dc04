/*
 * Callback pair signalling either a bare error or a string message.
 */
package unnamed;

public interface StringErrorCallback {
    void onError();

    void onMessage(String message);
}
