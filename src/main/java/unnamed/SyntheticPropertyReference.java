/*
 * Property reference that may stand for a synthetic Java property. Bit 0 of the flags goes to the
 * base class and bit 1 sets isSynthetic. When that bit is set, compute returns this reference
 * itself, so toString gives a plain description and getReflected reports no support instead of
 * returning a reflected property.
 */
package unnamed;

public abstract class SyntheticPropertyReference extends CallableReferenceBase implements ScopeContext {
    public final boolean isSynthetic;

    public SyntheticPropertyReference(Object obj, Class cls, String str, String str2, int i) {
        // Flags 3 set both bits; flags 2 marks the reference synthetic while passing false to the
        // base.
        super(obj, cls, str, str2, (i & 1) == 1);
        this.isSynthetic = (i & 2) == 2;
    }

    @Override
    public final ReflectedCallable compute() {
        if (this.isSynthetic) {
            return this;
        }
        return super.compute();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof SyntheticPropertyReference) {
                SyntheticPropertyReference syntheticPropertyReference = (SyntheticPropertyReference) obj;
                // Two such references are equal when owner, name, signature and bound receiver all
                // match; any other ScopeContext is compared with the computed reflected form.
                if (getOwner().equals(syntheticPropertyReference.getOwner()) && getName().equals(syntheticPropertyReference.getName()) && getSignature().equals(syntheticPropertyReference.getSignature()) && StringUtils3.areEqual(getBoundReceiver(), syntheticPropertyReference.getBoundReceiver())) {
                    return true;
                }
            } else if (!(obj instanceof ScopeContext)) {
                return false;
            } else {
                return obj.equals(compute());
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is (owner * 31 + name) * 31 + signature; leaving out the bound receiver still
        // matches equals, since equal references share all three.
        return getSignature().hashCode() + ((getName().hashCode() + (getOwner().hashCode() * 31)) * 31);
    }

    @Override
    public final ScopeContext getReflected() {
        // A non-synthetic reference whose compute returns itself has no reflected form, so it
        // throws ReflectionNotSupportedError.
        if (!this.isSynthetic) {
            ReflectedCallable compute = compute();
            if (compute != this) {
                return (ScopeContext) compute;
            }
            throw new ReflectionNotSupportedError();
        }
        ErrorHandler.reportUnsupported("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
        return null;
    }

    @Override
    public final String toString() {
        ReflectedCallable compute = compute();
        if (compute != this) {
            return compute.toString();
        }
        return "property " + getName() + " (Kotlin reflection is not available)";
    }
}
