/*
 * Property reference taking two arguments whose invoke goes through the invoker of the reflected
 * property; computeReflected builds that reflected object through ReflectionSupport.factory.
 */
package unnamed;

public final class ReflectedInvoker
        extends SyntheticPropertyReference
        implements ReflectedProperty2 {

    @Override
    public final PropertyGetter2 getInvoker() {
        // The reflected object must implement ReflectedProperty2, or this cast throws
        // ClassCastException.
        return ((ReflectedProperty2) getReflected()).getInvoker();
    }

    @Override
    public final ReflectedCallable computeReflected() {
        return ReflectionSupport.factory.property2(this);
    }

    @Override
    public final Object invoke(Object p, Object v) {
        // Both arguments are passed straight to the invoker's call, and its result is returned
        // unchanged.
        return getInvoker().call(p, v);
    }

    public ReflectedInvoker(
                Object receiver,
                Class fileBasedScript,
                String name,
                String signature,
                int flags) {
        super(receiver, fileBasedScript, name, signature, flags);
    }
}
