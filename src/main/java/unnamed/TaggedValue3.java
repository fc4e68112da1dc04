/*
 * Holds an object with an int index; both fields are final.
 */
package unnamed;

public final class TaggedValue3 {
    public final Object value;
    public final int index;

    public TaggedValue3(Object value, int index) {
        this.value = value;
        this.index = index;
    }
}
