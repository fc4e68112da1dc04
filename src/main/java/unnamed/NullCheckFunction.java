/*
 * Callback returning Boolean true exactly when its argument is null.
 */
package unnamed;

public final class NullCheckFunction implements Callback3 {
    @Override
    public final Object invoke(Object returned) {
        return returned == null;
    }
}
