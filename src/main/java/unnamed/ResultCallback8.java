/*
 * Single-method callback that is handed a SourceHolder through onResult.
 */
package unnamed;

public interface ResultCallback8 {
    void onResult(SourceHolder sourceHolder);
}
