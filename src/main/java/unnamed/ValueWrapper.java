/*
 * Holds one dismissible holder, passed in at construction, in a final field.
 */
package unnamed;

public final class ValueWrapper {
    public final DismissibleHolder value;

    public ValueWrapper(DismissibleHolder value) {
        this.value = value;
    }
}
