/*
 * A type whose real value the supplier computes on first use, through a NotNullLazyValue tied to
 * the module context. I, E, d0, i0 and j0 forward to that delegate and so force the computation.
 * k0 stays lazy by returning another wrapper. toString does not force the computation while it has
 * not run or is still running.
 */
package unnamed;

import java.util.List;

public final class LazyTypeWrapper extends KotlinType {
    public final ModuleContext moduleContext;

    public final ThunkTask supplier;

    public final NotNullLazyValue lazyType;

    public LazyTypeWrapper(ModuleContext moduleContext, ThunkTask supplier) {
        moduleContext.getClass();
        this.moduleContext = moduleContext;
        this.supplier = supplier;
        this.lazyType = new NotNullLazyValue(moduleContext, supplier);
    }

    @Override
    public List I() {
        return getDelegate2().I();
    }

    @Override
    public ScopeView E() {
        return getDelegate2().E();
    }

    @Override
    public AttributeBundle d0() {
        return getDelegate2().d0();
    }

    public final KotlinType getDelegate2() {
        return (KotlinType) this.lazyType.invoke();
    }

    @Override
    public ConstructorInfo i0() {
        return getDelegate2().i0();
    }

    @Override
    public boolean j0() {
        return getDelegate2().j0();
    }

    @Override
    public KotlinType k0(TypeParameters typeParameters) {
        typeParameters.getClass();
        // The new wrapper defers the work too; nothing is computed until one of its members is
        // used.
        return new LazyTypeWrapper(this.moduleContext, new IndexedThunk(2, typeParameters, this));
    }

    @Override
    public TypeBuilder l0() {
        KotlinType delegate2 = getDelegate2();
        // Unwraps nested lazy wrappers down to the first concrete type
        while (delegate2 instanceof LazyTypeWrapper) {
            delegate2 = ((LazyTypeWrapper) delegate2).getDelegate2();
        }
        delegate2.getClass();
        return (TypeBuilder) delegate2;
    }

    @Override
    public String toString() {
        NotNullLazyValue lazyValue = this.lazyType;
        // Checking the state first keeps toString from starting or re-entering the computation,
        // for example when logging during the computation.
        return (lazyValue.state == ComputationState.NOT_COMPUTED || lazyValue.state == ComputationState.COMPUTING) ? "<Not computed yet>" : getDelegate2().toString();
    }
}
