package unnamed;

import java.util.LinkedHashMap;

/**
 * Resolves type parameter declarations by first asking a cache created from the component storage.
 * When the cache yields null, it delegates to the context's shared type resolver. The constructor
 * numbers the owner's type parameters in iteration order and keeps the parent parameter count in
 * index. Both values sit on this instance, which is passed to the cache's ResolverFunction.
 */
public final class IndexedTypeParameterResolver implements TypeResolver {
    public final CacheInvoker typeParameterCache;
    public final ComponentContext context;
    public final ContainingDeclaration containerDescriptor;
    public final LinkedHashMap typeParameterIndices;
    public final int index;

    public IndexedTypeParameterResolver(ComponentContext context, ContainingDeclaration containerDescriptor, TypeParameterOwner typeParameterOwner, int parentTypeParameters) {
        // getClass() here, and on ctx in resolveType, acts as a null check and throws
        // NullPointerException for a null argument.
        context.getClass();
        Iterable classes = typeParameterOwner.getTypeParameters();
        this.context = context;
        this.containerDescriptor = containerDescriptor;
        this.index = parentTypeParameters;

        int i = 0;
        // LinkedHashMap keeps iteration order, and a parameter seen twice keeps its last position.
        // For parameters A, B and C the map is A→0, B→1, C→2.
        LinkedHashMap map = new LinkedHashMap();

        // Maps each type parameter to its position.
        for (Object typeParam : classes) {
            Integer count = i;
            map.put(typeParam, count);
            ++i;
        }
        typeParameterIndices = map;
        typeParameterCache = ((ComponentContainer) this.context.components).storage.createCache(new ResolverFunction(this, 2));
    }

    @Override
    public final Parameter2 resolveType(TypeParameterDeclaration ctx) {
        ctx.getClass();

        LazyTypeParameter lazy = (LazyTypeParameter) typeParameterCache.invoke(ctx);
        if (lazy != null) {
            return lazy;
        }
        return ((TypeResolver) context.typeResolver).resolveType(ctx);
    }
}
