/*
 * A mutable boolean holder whose getter returns the public value field.
 */
package unnamed;

public final class MutableFlag {
    public boolean value;

    public final boolean getValue() {
        return value;
    }
}
