/*
 * Gives a class declaration its list through a LazyValue built from the module context and a
 * ParameterLoader, and getParameters returns whatever that value computes. collectParameters
 * gathers the declaration's types: those stored in the class proto or, when that list is empty,
 * those looked up by id. Each is resolved through the bundle's type resolver, and the supertypes
 * the module supplies follow them. Any type whose constructor belongs to a type parameter is
 * reported by name to the module's result callback before the list is returned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class LazyParameterDescriptors extends AbstractParameterList {
   public final LazyValue lazyParameters;
   public final DeclarationContext context;

   @Override
   public final Classifier getContainer() {
      return this.context;
   }

   @Override
   public final boolean isLazy() {
      return true;
   }

   @Override
   public final ByteBuffer2 getKind() {
      return ByteBuffer2.DEFAULT_KIND;
   }

   @Override
   public final List getParameters() {
      return (List)this.lazyParameters.invoke();
   }

   public LazyParameterDescriptors(DeclarationContext declaration) {
      // The context is assigned after the superclass constructor runs. The superclass receives
      // the module context from the declaration's bundle.
      super(declaration.bundle.components.moduleContext);
      this.context = declaration;
      ContextBundle bundle = declaration.bundle;
      ModuleContext moduleContext = bundle.components.moduleContext;
      ParameterLoader loader = new ParameterLoader(declaration, 0);
      this.lazyParameters = new LazyValue(moduleContext, loader);
   }

   @Override
   public final Collection collectParameters() {
      DeclarationContext declaration = this.context;
      ClassProto proto = declaration.classProto;
      ContextBundle bundle = declaration.bundle;
      ClipDataBuilderApi31 builder = bundle.clipDataBuilder;
      List types = proto.types;
      // An empty types list is treated like a missing one, so the id-based lookup runs instead.
      if (((Collection)types).isEmpty()) {
         types = null;
      }

      // Fall back to resolving the types by their ids.
      if (types == null) {
         Iterable ids = (Iterable)proto.typeIds;
         // collectionSizeOrDefault only sets the initial capacity. For example, typeIds [3, 7]
         // yields builder.get(3) and then builder.get(7).
         ArrayList resolved = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(ids, 10));
         types = resolved;
         for (Integer id : (Iterable<Integer>)ids) {
            resolved.add(builder.get(id.intValue()));
         }
      }

      Iterable typeList = (Iterable)types;
      ArrayList resolvedTypes = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(typeList, 10));
      for (Money type : (Iterable<Money>)typeList) {
         resolvedTypes.add(bundle.typeResolver.resolve(type));
      }

      // The supertypes from supertypeProvider come after the resolved proto types, so allTypes
      // keeps the proto order first.
      ArrayList allTypes = ListUtils.plus(resolvedTypes, (Iterable)bundle.components.supertypeProvider.getSupertypes(declaration));
      ArrayList parameters = new ArrayList<>();
      for (KotlinType kotlinType : (ArrayList<KotlinType>)allTypes) {
         Classifier classifier = kotlinType.getConstructor().getContainer();
         TypeParameterDescriptor parameter;
         if (classifier instanceof TypeParameterDescriptor) {
            parameter = (TypeParameterDescriptor)classifier;
         } else {
            parameter = null;
         }

         if (parameter != null) {
            parameters.add(parameter);
         }
      }

      if (!parameters.isEmpty()) {
         ResultCallback9 callback = bundle.components.resultCallback;
         ArrayList names = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(parameters, 10));
         Iterator iterator = parameters.iterator();

         while(iterator.hasNext()) {
            CallbackProvider provider = (TypeParameterDescriptor)iterator.next();
            PropertyKey key = ClassMapper.getKey(provider);
            // A type parameter that has a key is reported by the key's short name, otherwise by
            // its own name.
            names.add(key != null ? key.shortName().asString() : provider.getName().asString());
         }

         // The callback fires only when at least one type parameter was found, and the names keep
         // the order of allTypes.
         callback.onResults(declaration, names);
      }

      return (Collection)ListUtils.toSafeList(allTypes);
   }

   @Override
   public final String toString() {
      return this.context.getName().identifier;
   }

   @Override
   public final Declaration getDeclaration() {
      return this.context;
   }
}
