package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Kind 0 wraps the source in a callback adapter; kind 3 gives the supertypes of a LazyMemberScope's
 * class; any other kind gathers the functions and properties for every member name of the scope.
 */
public final class LazyFactory implements Supplier {
    public final int kind;
    public final Object source;

    public LazyFactory(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        Object target = this.source;
        switch (kind) {
            case 0:
                return new CallbackAdapterLibraryParts((CallbackProvider) target);
            case 3:
                return ((LazyMemberScope) target).context.supertypeSource.get();
            default:
                ScopeContext context = (ScopeContext) target;
                // A set removes members found under more than one name.
                Collection members = new HashSet();
                for (Name name : (Set<Name>) context.members.names.invoke()) {
                    LookupLocation location = LookupLocation.FOR_NON_TRACKED_SCOPE;
                    members.addAll(context.collectFunctions(name, location));
                    members.addAll(context.collectProperties(name, location));
                }
                return members;
        }
    }
}
