/*
 * Computes a value lazily and holds it only through a SoftReference, so the garbage collector may
 * drop it and invoke will then recompute it. A null result is stored as the shared
 * CommonUtils2.cache marker, which tells a computed null apart from a cleared reference. A
 * non-null value passed to the constructor is cached without calling the initializer.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftLazyValue extends CommonUtils2 implements Supplier {
    public volatile SoftReference softValue = null;
    public final Supplier initializer;

    public SoftLazyValue(Object obj, Supplier supplier) {
        super(3);
        if (supplier == null) {
            ThrowHelper.throwIllegalArgument("Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties$LazySoftVal.<init> must not be null");
            throw null;
        }
        this.initializer = supplier;
        if (obj != null) {
            this.softValue = new SoftReference(obj);
        }
    }

    @Override
    public final Object invoke() {
        Object obj = CommonUtils2.cache;
        SoftReference softReference = this.softValue;
        if (softReference != null) {
            Object obj2 = softReference.get();
            if (obj2 != null) {
                // Finding the marker means the initializer already returned null, so null is
                // returned without running it again.
                if (obj2 != obj) {
                    return obj2;
                }
                return null;
            }
        }
        // Reached when nothing is cached yet or the referent has been reclaimed.
        Object invoke = this.initializer.invoke();
        this.softValue = new SoftReference(invoke != null ? invoke : obj);
        return invoke;
    }
}
