/*
 * Receives notices that list items were changed, inserted, moved or removed, each described by two
 * ints.
 */
package unnamed;

public interface ListChangeListener {
    void onChanged(int i, int i2, Object obj);

    void onInserted(int i, int i2);

    void onMoved(int i, int i2);

    void onRemoved(int i, int i2);
}
