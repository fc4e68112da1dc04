/*
 * Receives an integer result code together with a message string.
 */
package unnamed;

public interface ResultCallback {
    void onResult(int resultCode, String message);
}
