/*
 * Member scope for one declaration context. The base class serves the declared functions,
 * properties and type aliases from the context's proto lists. This class records each named lookup
 * and checks a nested-type cache before the base classifier lookup. It also adds members gathered
 * from supertypes, merged through the module's grouping utilities, plus extra members from the
 * root. Two lazy values hold work that is done at most on first use: all descriptors for
 * getVariables, and the supertypes for inherited lookups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LazyMemberScope extends BaseMemberScope {

    public final DeclarationContext context;

    public final TypeParameters typeParameters;

    /**
     * getVariables returns this value as is, so its kind and name filters have no effect beyond
     * the null check.
     */
    public final LazyValue allDescriptors;

    public final LazyValue supertypes;

    public LazyMemberScope(DeclarationContext context, TypeParameters typeParameters) {
        // The helper is static because it must run before this object exists; its names are
        // wrapped in a DispatchingFunction of kind 0.
        super(context.contextBundle, context.proto.functionList, context.proto.propertyList, context.proto.typeAliasList, new DispatchingFunction(typeParameterList(context), 0));
        this.context = context;
        this.typeParameters = typeParameters;
        ContextRoot root = context.contextBundle.root;
        ModuleContext moduleContext = root.moduleContext;
        LazyInitializer initializer = new LazyInitializer(this, 1);
        moduleContext.getClass();
        this.allDescriptors = new LazyValue(moduleContext, initializer);
        ModuleContext moduleContext2 = root.moduleContext;
        LazyFactory factory = new LazyFactory(this, 3);
        moduleContext2.getClass();
        this.supertypes = new LazyValue(moduleContext2, factory);
    }

    /**
     * Null-checks the three proto lists, then maps each integer in nestedNameIds to a name through
     * the bundle's config, keeping list order.
     */
    private static ArrayList typeParameterList(DeclarationContext context) {
        context.proto.functionList.getClass();
        context.proto.propertyList.getClass();
        Object typeAliases = context.proto.typeAliasList;
        typeAliases.getClass();
        Iterable iterable = (Iterable) context.proto.nestedNameIds;
        RequestConfig config = context.contextBundle.config;

        ArrayList arrayList = new ArrayList(IterableUtils.mapSize(iterable, 10));
        for (Object number : iterable) {
            // An element that is not a Number throws ClassCastException.
            arrayList.add(DialogUtils.nameAt(config, ((Number) number).intValue()));
        }
        return arrayList;
    }

    @Override
    public final Collection getFunctions(Name name, LookupLocation location) {
        name.getClass();
        location.getClass();
        // The lookup is recorded before delegating, so it is recorded even when nothing is found.
        recordLookup(name, location);
        return super.getFunctions(name, location);
    }

    @Override
    public final Collection getVariables(DescriptorKindFilter kindFilter, Callback3 nameFilter) {
        kindFilter.getClass();
        return (Collection) allDescriptors.invoke();
    }

    @Override
    public final Classifier getClassifier(Name name, LookupLocation location) {
        name.getClass();
        location.getClass();
        recordLookup(name, location);
        // A non-null descriptor from the nested-type cache wins; without a cache, or on a miss,
        // the base lookup runs.
        CacheHolder nameToTypeDescriptorCache = this.context.typeCache;
        if (nameToTypeDescriptorCache != null) {
            Descriptor descriptor = (Descriptor) ((CacheInvoker) nameToTypeDescriptorCache.lookup).invoke(name);
            if (descriptor != null) {
                return descriptor;
            }
        }
        return super.getClassifier(name, location);
    }

    @Override
    public final Collection getProperties(Name name, LookupLocation location) {
        name.getClass();
        location.getClass();
        recordLookup(name, location);
        return super.getProperties(name, location);
    }

    @Override
    public final void addNonDeclaredFunctions(ArrayList modifiableSerializers, Callback3 filter) {

        Collection functionsAndTypeAliases;

        CacheHolder nameToTypeDescriptorCache = this.context.typeCache;
        if (nameToTypeDescriptorCache != null) {
            // Keys come from a LinkedHashMap, so cached descriptors are added in insertion order;
            // names whose lookup yields null are skipped, and the filter argument is not
            // consulted.
            Iterable<Name> names = ((LinkedHashMap) nameToTypeDescriptorCache.entries).keySet();
            Collection<Descriptor> destinationNa = new ArrayList();
            for (Name name : names) {
                name.getClass();
                Descriptor descriptor = (Descriptor) ((CacheInvoker) nameToTypeDescriptorCache.lookup).invoke(name);
                if (descriptor != null) {
                    destinationNa.add(descriptor);
                }
            }
            functionsAndTypeAliases = destinationNa;
        } else {
            functionsAndTypeAliases = null;
        }
        // Without a cache, the empty collection is added, leaving the list unchanged.
        modifiableSerializers.addAll(functionsAndTypeAliases == null ? EmptyCollections.INSTANCE : functionsAndTypeAliases);
    }

    @Override
    public final void addNonDeclaredFunctionsTo(Name name, ArrayList collection) {

        name.getClass();
        ArrayList destinationSerializerList = new ArrayList();
        // Same-named functions from every supertype's member scope are gathered first, using
        // FOR_ALREADY_TRACKED.
        for (Object next : (Collection) this.supertypes.invoke()) {
            destinationSerializerList.addAll(((KotlinType) next).getMemberScope().getFunctions(name, LookupLocation.FOR_ALREADY_TRACKED));
        }
        ContextBundle bundle = this.contextBundle;
        // Extra-member functions are added before the snapshot, so the grouping step sees them
        // among the existing entries.
        collection.addAll(bundle.root.extraMembers.findFunctions(name, this.context));
        Collection sourceC = new ArrayList(collection);
        GroupingUtils groupingUtils = ((ModuleDescriptor) bundle.root.descriptorSource).groupingUtils;
        // The collector writes grouping results back into the caller's collection.
        ItemCollector collector = new ItemCollector(collection);
        groupingUtils.group(name, destinationSerializerList, sourceC, this.context, collector);
    }

    @Override
    public final void addNonDeclaredVariables(Name name, ArrayList collection) {
        name.getClass();
        ArrayList destinationSerializerList = new ArrayList();
        for (Object next : (Collection) this.supertypes.invoke()) {
            destinationSerializerList.addAll(((KotlinType) next).getMemberScope().getProperties(name, LookupLocation.FOR_ALREADY_TRACKED));
        }
        // Mirrors the function path, but no extra members are added for properties.
        Collection sourceC = new ArrayList(collection);

        GroupingUtils groupingUtils = ((ModuleDescriptor) this.contextBundle.root.descriptorSource).groupingUtils;
        ItemCollector collector = new ItemCollector(collection);
        groupingUtils.group(name, destinationSerializerList, sourceC, this.context, collector);
    }

    @Override
    public final ClassifierEntry getContainingClassifierName(Name name) {

        name.getClass();
        return this.context.nestedClassifiers.find(name);
    }

    @Override
    public final Set getVariableNamesExtra() {
        DeclarationContext declarationContext = this.context;
        // Reads supertypes from supertypeSource, not from the lazy supertypes value.
        Iterable iterable = (Iterable) declarationContext.supertypeSource.get();
        Set linkedHashSet = new LinkedHashSet();
        Iterator it2 = iterable.iterator();
        while (it2.hasNext()) {
            Set names = ((KotlinType) it2.next()).getMemberScope().getVariableNames();
            // One supertype with unknown variable names makes the whole result null.
            if (names == null) {
                return null;
            }
            CollectionUtils.addAllTo(linkedHashSet, names);
        }
        return linkedHashSet;
    }

    @Override
    public final Set getFunctionNamesExtra() {

        DeclarationContext declarationContext = this.context;
        Iterable iterable = (Iterable) declarationContext.supertypeSource.get();
        Set linkedHashSet = new LinkedHashSet();
        Iterator it2 = iterable.iterator();
        while (it2.hasNext()) {
            CollectionUtils.addAllTo(linkedHashSet, ((KotlinType) it2.next()).getMemberScope().getFunctionNames());
        }
        // Only function names get the root's extra members added after the supertype names.
        linkedHashSet.addAll(this.contextBundle.root.extraMembers.findFunctionNames(declarationContext));
        return linkedHashSet;
    }

    @Override
    public final Set getClassifierNamesExtra() {
        Iterable iterable = (Iterable) this.context.supertypeSource.get();
        Set linkedHashSet = new LinkedHashSet();
        Iterator it2 = iterable.iterator();
        while (it2.hasNext()) {
            CollectionUtils.addAllTo(linkedHashSet, ((KotlinType) it2.next()).getMemberScope().getClassifierNames());
        }
        return linkedHashSet;
    }

    @Override
    public final boolean isAllowedKind(ContextualFunctionDescriptor function) {

        return this.contextBundle.root.functionFilter.isAllowed(this.context, function);
    }

    public final void recordLookup(Name name, LookupLocation location) {
        name.getClass();
        location.getClass();
        TrackingMode trackingMode = this.contextBundle.root.trackingMode;
        trackingMode.getClass();
        DeclarationContext declarationContext = this.context;
        declarationContext.getClass();
        // Arguments are null-checked even when tracking is off; otherwise only
        // location.getLocation() is called, and its result is not kept.
        if (trackingMode == TrackingMode.NONE) {
            return;
        }
        location.getLocation();
    }


}
