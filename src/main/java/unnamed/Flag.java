/*
 * Immutable holder for one boolean fixed when the object is built.
 */
package unnamed;

public final class Flag {
    public final boolean value;

    public Flag(boolean value) {
        this.value = value;
    }
}
