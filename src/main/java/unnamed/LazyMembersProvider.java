/*
 * A zero-argument function whose index picks what it computes for one ClassData. Index 0 gives the
 * declared members followed by the inherited ones. Any other index gives JavaClassRef wrappers for
 * the Java classes of the descriptor's supertypes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class LazyMembersProvider extends BaseFunction implements NoArgFunction {
    public final int index;
    public final ClassData owner;

    public LazyMembersProvider(ClassData classData, int index) {
        this.index = index;
        owner = classData;
        super(0);
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        ClassData classData = owner;
        switch (index) {
            case 0:
                SoftLazyValue softLazyValue = classData.declaredMembers;
                ScopeContext property = ClassData.delegatedProperties[10];
                Object invoke = softLazyValue.invoke();
                // Each soft-lazy result is null-checked by getClass, so a null member collection
                // throws instead of being joined.
                invoke.getClass();
                Collection collection = (Collection) invoke;
                softLazyValue = classData.inheritedMembers;
                property = ClassData.delegatedProperties[12];
                invoke = softLazyValue.invoke();
                invoke.getClass();
                // Declared members come first in the joined collection, then inherited ones.
                return CollectionUtils.plus(collection, (Iterable) (Collection) invoke);
            default:
                Collection supertypes = classData.getDescriptor().getSupertypes();
                supertypes.getClass();
                Iterable<TypeDescriptor> iterable = (Iterable) supertypes;
                Collection result = new ArrayList();
                for (TypeDescriptor supertype : iterable) {
                    supertype.getClass();
                    Class javaClass = ReflectionUtils.toJavaClass(supertype);
                    // Supertypes for which toJavaClass returns null are dropped, so the result can
                    // be shorter than the supertype list.
                    JavaClassRef classRef = javaClass != null ? new JavaClassRef(javaClass) : null;
                    if (classRef != null) {
                        result.add(classRef);
                    }
                }
                return result;
        }
    }
}
