package unnamed;

/**
 * Receives a result as a key and a value.
 */
public interface PairCallback {
    void onResult(String key, String value);
}
