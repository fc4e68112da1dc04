/*
 * Packs five unrelated no-argument actions into one function object, choosing the action by kind
 * and casting arg1 and arg2 to whatever that kind needs. Kind 0 formats an annotation-style
 * string, 1 rebuilds a component instance around a new container, 2 wraps an owner's parameters, 3
 * registers a listener entry, and any other kind maps captured supertypes through withOptions. The
 * second constructor always gives kind 3 and ignores its boolean. Nothing is cached, so each
 * invoke repeats its work.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SwitchingLambda extends BaseFunction implements ValueFunction {
    public final int kind;
    public final Object arg1, arg2;

    public SwitchingLambda(int kind, Object arg1, Object arg2) {
        super(0);
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public SwitchingLambda(ListenerRegistry registry, ListenerEntry entry, boolean flag) {
        super(0);
        this.kind = 3;
        this.arg1 = registry;
        this.arg2 = entry;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Class k = (Class) arg1;
                Map m = (Map) arg2;
                // Builds "@" plus the canonical class name, then the map entries joined with ", "
                // inside parentheses, each written by EntryFormatter; getCanonicalName returns
                // null for local or anonymous classes, which prints as "@null".
                StringBuilder sb = (new StringBuilder()).append('@').append(k.getCanonicalName());
                CollectionJoiner.joinTo(m.entrySet(), sb, ", ", "(", ")", EntryFormatter.INSTANCE, 48);
                return sb.toString();
            }
            case 1: {
                ComponentInstance ci1 = (ComponentInstance) arg1;
                TypeDescriptor ad1 = (TypeDescriptor) arg2;
                ComponentContext cc1 = ci1.context;
                ComponentContainer ct = (ComponentContainer) cc1.first;

                ComponentContext newCC;
                // The old container's fields are passed one by one into a fresh container, while
                // the TypeResolver and LazyValue are taken over from the old context.
                newCC = new ComponentContext(
                        new ComponentContainer(
                                ct.storageManager,
                                ct.finder,
                                ct.kotlinClassFinder,
                                ct.deserializedDescriptorResolver,
                                ct.signaturePropagator,
                                ct.errorReporter,
                                ct.javaPropertyInitializerEvaluator,
                                ct.samConversionResolver,
                                ct.sourceElementFactory,
                                ct.moduleClassResolver,
                                ct.packagePartProvider,
                                ct.supertypeLoopChecker,
                                ct.lookupTracker,
                                ct.module,
                                ct.reflectionTypes,
                                ct.annotationTypeQualifierResolver,
                                ct.signatureEnhancement,
                                ct.javaClassesTracker,
                                ct.settings,
                                ct.kotlinTypeChecker,
                                ct.javaTypeEnhancementState,
                                ct.javaModuleResolver
                        ),
                        (TypeResolver) cc1.second,
                        (LazyValue) cc1.third
                );
                TypeExpression tn1 = ci1.unwrapped();
                BraceContext bc = ci1.location;

                // The new instance keeps the old instance's unwrapped type expression and location
                // and adds the descriptor from arg2.
                ComponentInstance ci2 = new ComponentInstance(newCC, tn1, bc, ad1);
                return ci2;
            }
            case 2: {
                List parameters = ((ParameterHolder) arg1).getOwner().getParameters();
                Iterable iterable = (Iterable) parameters;
                ParameterFactory newRefsContainer = (ParameterFactory) arg2;

                ArrayList newParameterList = new ArrayList(CollectionUtils.sizeOrDefault(iterable, 10));

                // Each parameter is wrapped with the same ParameterFactory, keeping the owner's
                // parameter order.
                for (Object element : iterable) {
                    Object obj = ParameterWrapper.PROPERTIES;
                    Parameter2 parameter = (Parameter2) element;
                    newParameterList.add(new ParameterWrapper(newRefsContainer, parameter));
                }
                return newParameterList;
            }
            case 3: {
                ListenerRegistry pd = (ListenerRegistry) arg1;
                ListenerEntry md = (ListenerEntry) arg2;
                pd.register(md);
                // Registration has no result of its own, so the unit value is returned.
                return UnitValue.INSTANCE;
            }
            default: {
                List captured = (List) ((NewCapturedConstructor) arg1).lazySupertypes.getValue();
                // A null supertype list is treated as empty, which gives an empty result.
                Iterable iterable = (Iterable) (captured == null ? EmptyCollections.INSTANCE : captured);

                TypeParameters tp = (TypeParameters) arg2;

                ArrayList collection1 = new ArrayList(CollectionUtils.sizeOrDefault(iterable, 10));

                for (Object element : iterable) {
                    TypeBuilder tb = (TypeBuilder) element;
                    // Each supertype builder is rebuilt with the given type parameters, and the
                    // order is kept.
                    TypeBuilder tb1 = tb.withOptions(tp);
                    collection1.add(tb1);
                }

                return collection1;
            }
        }
    }
}
