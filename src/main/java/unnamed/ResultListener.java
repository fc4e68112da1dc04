/*
 * A callback that hands one ExportResult to onResult.
 */
package unnamed;

public interface ResultListener {
    void onResult(ExportResult exportResult);
}
