/*
 * Serves as a lookup scope for one package fragment that contributes only classifiers; its
 * variables, non-declared names and classifier names are always empty. A lazily computed set of
 * known name strings filters lookups. descriptorCache, built with createMemoizedFunction, maps
 * each name and location key to a TypeDescriptor, and both getContributedFunctions and
 * resolveClass go through it. getContributedDescriptors filters the inherited allDescriptors list
 * by kind and name. When the known-name set is null, resolveClass lets every ordinary name reach
 * the cache, while getFunctionNames reports no names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ClassDescriptorScope extends ProcessorBase {
   public final RequestHolder storage;
   public final PackageFragment ownerClass;
   public final LazyNameSet functionNames;
   public final CacheInvoker descriptorCache;

   public ClassDescriptorScope(ComponentContext context, RequestHolder storage, PackageFragment ownerClass) {
      super(context, null);
      this.storage = storage;
      this.ownerClass = ownerClass;
      ModuleContext moduleContext = ((ComponentContainer)context.container).moduleContext;
      // getFunctionNames and resolveClass both read this set through functionNames.invoke(), and
      // each handles a null result.
      LazyComputation computation = new LazyComputation(3, context, this);
      this.functionNames = new LazyNameSet(moduleContext, computation);
      this.descriptorCache = moduleContext.createMemoizedFunction(new FunctionFactory(0, this, context));
   }

   /**
    * Returns ScopeUnit.EMPTY for any scope passed in.
    */
   public static final ScopeUnit emptyScope(ClassDescriptorScope scope) {
      ((ComponentContainer)scope.context.container).settings.current().flags.getClass();
      return ScopeUnit.EMPTY;
   }

   @Override
   public final Collection getContributedDescriptors(DescriptorKindFilter kindFilter, Callback3 nameFilter) {
      // Only the OR of the packages and classifiers masks is tested; a filter that fails it gets
      // the shared empty list.
      if (!kindFilter.acceptsKinds(DescriptorKindFilter.PACKAGES_MASK | DescriptorKindFilter.CLASSIFIERS_MASK)) {
         return EmptyCollections.LIST;
      } else {
         Iterable descriptors = (Iterable)this.allDescriptors.invoke();
         Collection result = new ArrayList();
         Iterator iterator = descriptors.iterator();

         while(true) {
            while(iterator.hasNext()) {
               Object element = iterator.next();
               NamedTypeNode node = (NamedTypeNode)element;
               // Elements that are not TypeDescriptors are dropped without asking the name filter.
               // For example, with a filter that accepts only Foo, a TypeDescriptor named Foo is
               // kept and one named Bar is not.
               if (node instanceof TypeDescriptor) {
                  Name name = ((TypeDescriptor)node).getName();
                  if ((Boolean)nameFilter.invoke(name)) {
                     result.add(element);
                  }
               }
            }

            return result;
         }
      }
   }

   @Override
   public final Classifier getContributedFunctions(Name name, LookupLocation location) {
      // Passes a null location, so while the known-name set exists, only names in it are resolved
      // and any other name yields null.
      Classifier classifier = this.resolveClass(name, null);
      return classifier;
   }

   @Override
   public final Collection getContributedVariables(Name name, LookupLocation location) {
      return EmptyCollections.LIST;
   }

   @Override
   public final Set getFunctionNames(DescriptorKindFilter kindFilter, Callback3 nameFilter) {
      // Only the classifiers mask matters here; any other filter gets the shared empty set.
      if (!kindFilter.acceptsKinds(DescriptorKindFilter.CLASSIFIERS_MASK)) {
         return EmptySets.INSTANCE;
      } else {
         Set knownNames = (Set)this.functionNames.invoke();
         Object names;
         // Each string becomes a Name through Name.identifier and goes into a HashSet, so the
         // order of the known set is not kept. A null set instead yields a fresh empty
         // LinkedHashSet.
         if (knownNames != null) {
            Collection collected = new HashSet();
            Iterator iterator = knownNames.iterator();

            while(iterator.hasNext()) {
               String value = (String)iterator.next();
               collected.add(Name.identifier(value));
            }

            names = (Set)collected;
         } else {
            this.storage.getClass();
            names = new LinkedHashSet();
         }

         return (Set)names;
      }
   }

   @Override
   public final Set getNonDeclaredFunctionNames(DescriptorKindFilter kindFilter, MultiTypeFunction nameFilter) {
      Set names = EmptySets.INSTANCE;
      return names;
   }

   @Override
   public final ClassifierNameSet getClassifierNames() {
      return EmptyClassifierNames.INSTANCE;
   }

   @Override
   public final void addNamesFromSupertypes(LinkedHashSet functions, Name location) {
   }

   @Override
   public final Set getNonDeclaredVariableNames(DescriptorKindFilter kindFilter) {
      Set names = EmptySets.INSTANCE;
      return names;
   }

   @Override
   public final NamedTypeNode getOwnerDescriptor() {
      return this.ownerClass;
   }

   public final TypeDescriptor resolveClass(Name name, ResolvedLocation location) {
      Name noName = SpecialNames.NO_NAME;
      String value = name.asString();
      // Empty names and special names return null without touching the known-name set or the
      // cache.
      if (value.length() > 0 && !name.special) {
         Set knownNames = (Set)this.functionNames.invoke();
         // Without a location only names known to exist are resolved
         if (location != null || knownNames == null || knownNames.contains(name.asString())) {
            // Take a known set {"Foo"}. Foo with no location reaches this line, as does Bar with a
            // location, and so does any name while the set is null. Bar with no location falls
            // through to null. Both name and location go into the cache key.
            CacheEntryKey key = new CacheEntryKey(name, location);
            return (TypeDescriptor)this.descriptorCache.invoke(key);
         }
      }

      return null;
   }
}
