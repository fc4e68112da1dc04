/*
 * Mutable pair of a label string and a visibility flag, with no behavior.
 */
package unnamed;

public final class NamedFlag2 {
    public String label;
    public boolean visible;
}
