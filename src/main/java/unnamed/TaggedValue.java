/*
 * Holds a value of any type together with its ValueType tag.
 */
package unnamed;

public final class TaggedValue {
    public Object value;
    public ValueType type;
}
