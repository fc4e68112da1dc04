/*
 * Exposes a map of all value arguments. The map comes from a cache built in the constructor from
 * the container's module context, read through the single property reference in the static
 * delegates array.
 */
package unnamed;

import java.util.Map;

public final class AllValueArgumentsDescriptor extends ArgumentsDescriptorBase {
    public static final PropertyRef[] delegates;
    public final ValueArgsCache valueArgsCache;

    static {
        ReflectionProvider factory = ReflectionHolder.factory;
        delegates = new PropertyRef[]{factory.property(new PropertyReferenceImpl(factory.kotlinClass(AllValueArgumentsDescriptor.class), "allValueArguments", "getAllValueArguments()Ljava/util/Map;"))};
    }

    public AllValueArgumentsDescriptor(DescriptorParent parent, ComponentContext context) {
        super(context, parent, DescriptorKind.VALUE_ARGUMENTS_CACHE_NAME);
        parent.getClass();
        context.getClass();
        ModuleContext moduleContext = ((ComponentContainer) context.container).moduleContext;
        moduleContext.getClass();
        this.valueArgsCache = new ValueArgsCache(moduleContext, new ValueArgumentsSupplier(this, 3));
    }

    @Override
    public final Map getAllValueArguments() {
        PropertyRef property = delegates[0];
        // The cache and that property reference go to IconLoader.getValue together, and its result
        // is cast to Map on each call.
        return (Map) IconLoader.getValue(this.valueArgsCache, property);
    }
}
