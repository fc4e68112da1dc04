/*
 * Exposes an annotation's value arguments as a map computed on demand. The constructor binds a
 * compute callback to a LazyValue backed by the component's storage, and getAllValueArguments2
 * reads that value through the property reference held in delegates.
 */
package unnamed;

import java.util.Map;

public final class AnnotationArguments extends AnnotationDescriptorBase
{
    public static final ScopeContext[] delegates = {ReflectionAccess.factory.property(new PropertyRef(ReflectionAccess.factory.classOf(AnnotationArguments.class), "allValueArguments", "getAllValueArguments()Ljava/util/Map;"))};
    public final LazyValue lazyArguments;

    public AnnotationArguments(AnnotationInstance annotationDescriptor, ComponentContext c)
    {
        super(c, annotationDescriptor, DescriptorSource.DEFAULT);
        // These bare getClass calls fail fast with a NullPointerException when either constructor
        // argument is null.
        annotationDescriptor.getClass();
        c.getClass();
        ModuleContext storageManager = ((ComponentContainer) c.delegate).storage;
        ReflectionLambda compute = new ReflectionLambda(this, 1);
        storageManager.getClass();
        this.lazyArguments = new LazyValue(storageManager, compute);
    }

    @Override
    public final Map getAllValueArguments2()
    {
        return (Map) IconLoader.getValue(this.lazyArguments, delegates[0]);
    }
}
