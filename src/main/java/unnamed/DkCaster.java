/*
 * Callback that returns its argument cast to DeclarationKind; a value of another type throws
 * ClassCastException.
 */
package unnamed;

public final class DkCaster implements Callback3 {

    @Override
    public final Object invoke(Object value) {
        return (DeclarationKind) value;
    }
}
