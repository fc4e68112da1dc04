/*
 * Callback interface that receives a single string result.
 */
package unnamed;

public interface ResultCallback4 {
    void onResult(String value);
}
