/*
 * Function that casts its argument to ValueHolder and returns its value field; any other argument
 * type fails with ClassCastException.
 */
package unnamed;

import java.util.function.Function;

public final class ValueExtractor implements Function {
    public ValueExtractor() {
    }

    @Override
    public final Object apply(Object prefs) {
        return ((ValueHolder) prefs).value;
    }
}
