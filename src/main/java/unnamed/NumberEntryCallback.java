/*
 * Callback interface: set numeric bounds per column, reset, clear, test a value, finish.
 */
package unnamed;

public interface NumberEntryCallback {
    void setValues(int columnIndex, double start, double end, Double mode, double initial);

    void reset();

    void clear();

    boolean matches(double value, double min, Double mask, double max, ArticleKind artKind, String format);

    void finish();
}
