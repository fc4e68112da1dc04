/*
 * Caches the supplier's first result. A null result is stored as the shared sentinel so it is not
 * computed again, and invoke turns the sentinel back into null.
 */
package unnamed;

public final class LazyValue2 extends CommonUtils2 {
    public volatile Object cachedValue;
    public final Supplier initializer;

    public LazyValue2(Supplier supplier) {
        super(3);
        this.cachedValue = null;
        this.initializer = supplier;
    }

    public final Object invoke() {
        // The shared sentinel marks a computed null result
        Object obj = CommonUtils2.cache;
        Object obj2 = this.cachedValue;
        if (obj2 != null) {
            if (obj2 == obj) {
                return null;
            }
            return obj2;
        }
        // The supplier runs only while cachedValue is still null.
        Object obj3 = this.initializer.invoke();
        this.cachedValue = obj3 != null ? obj3 : obj;
        return obj3;
    }
}
