/*
 * Callback that receives a result code with its result object, and a separate notice when the work
 * is finished.
 */
package unnamed;

public interface DataListener {
    void onResult(int resultCode, Object result);
    void onFinished();
}
