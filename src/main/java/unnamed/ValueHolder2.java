/*
 * Result subtype that only passes its single value to the Result constructor.
 */
package unnamed;

public final class ValueHolder2 extends Result {

    public ValueHolder2(Object value) {
        super(value);
    }
}
