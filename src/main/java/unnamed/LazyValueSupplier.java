/*
 * Supplier whose invoke picks a computation by kind and casts receiver to the type that kind
 * expects, so a receiver of another type throws ClassCastException. Most kinds delegate to helpers
 * on the receiver. Kind 2 runs a one-shot initializer, kind 4 turns visible member descriptors
 * into class references, and kind 5 decodes class metadata. Any kind outside 0 to 11 takes the
 * default branch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public final class LazyValueSupplier extends LambdaBase implements Supplier {
   public final int kind;
   public final Object receiver;

   public LazyValueSupplier(Object receiver, int kind) {
      super(0);
      this.kind = kind;
      this.receiver = receiver;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            ScopedRequest request = (ScopedRequest)this.receiver;
            // Resolves the request's key in its scope and returns the resolved result.
            return request.scope.resolve(request.key).getResult();
         case 1:
            AnnotationOwner owner = (AnnotationOwner)this.receiver;
            return CommonUtils2.toList(owner.context.components.finder.find(owner.element));
         case 2:
            BuiltinsHolder holder = (BuiltinsHolder)this.receiver;
            LazyReflectionComputer initializer = holder.initializer;
            if (initializer != null) {
               BuiltinsSettings settings = (BuiltinsSettings)initializer.invoke();
               // The initializer is cleared after its first use and its result is not kept here,
               // so a second invoke on the same holder reaches the report branch and returns null.
               holder.initializer = null;
               return settings;
            }

            ErrorReporter.report("JvmBuiltins instance has not been initialized properly");
            return null;
         case 3:
            CallableHolder callable = (CallableHolder)this.receiver;
            return new ReturnTypeInfo(Objects.requireNonNull(callable.getMethod().getReturnType()), new TypeProvider(callable, 3));
         case 4:
            ClassHolder classHolder = (ClassHolder)this.receiver;
            ErrorType scope = classHolder.getDescriptor().getMemberScope();
            // Throws NullPointerException here if the descriptor has no member scope.
            scope.getClass();
            Iterable members = (Iterable)BaseFormatter.collectMembers(scope, null, 3);
            ArrayList visible = new ArrayList();

            // Keeps only the members that MemberFilters does not flag as hidden.
            for (Object member : members) {
               if (!MemberFilters.isHidden((Declaration)member)) {
                  visible.add(member);
               }
            }

            ArrayList references = new ArrayList();

            // Non-type declarations and types with no Java class are dropped. For example, three
            // visible members of which one is a TypeDescriptor with a Java class yield a
            // one-element list.
            for (Declaration declaration : (ArrayList<Declaration>)visible) {
               TypeDescriptor descriptor;
               if (declaration instanceof TypeDescriptor) {
                  descriptor = (TypeDescriptor)declaration;
               } else {
                  descriptor = null;
               }

               Class javaClass;
               if (descriptor != null) {
                  javaClass = ClassResolver.toJavaClass(descriptor);
               } else {
                  javaClass = null;
               }

               ClassReference reference;
               if (javaClass != null) {
                  reference = new ClassReference(javaClass);
               } else {
                  reference = null;
               }

               if (reference != null) {
                  references.add(reference);
               }
            }

            return references;
         case 5:
            LazyValue lazyClass = ((MetadataHolder)this.receiver).lazyClass;
            PropertyRef property = MetadataHolder.PROPERTIES[0];
            LoadedClass loaded = (LoadedClass)lazyClass.invoke();
            if (loaded != null) {
               MetadataHeader header = loaded.header;
               String[] data = header.data;
               String[] strings = header.strings;
               // Metadata is decoded only when both string arrays are present; otherwise the
               // result is null, the same as when no class was loaded.
               if (data != null && strings != null) {
                  ValuePair pair = JvmProtoReader.readPackageData(data, strings);
                  JvmNames names = (JvmNames)pair.first;
                  PackageProto packageProto = (PackageProto)pair.second;
                  return new ClassNameData(names, packageProto, header.version);
               } else {
                  return null;
               }
            } else {
               return null;
            }
         case 6:
            return ((ComputedValueHolder)this.receiver).compute();
         case 7:
            PackageFragment fragment = (PackageFragment)this.receiver;
            fragment.owner.getClass();
            // The list is always new and empty; the argument only sets its initial capacity.
            return new ArrayList(CollectionUtils2.sizeOrDefault(EmptyCollections.INSTANCE, 10));
         case 8:
            return ((ScopeHolder)this.receiver).getDescriptors(KindFilter.ALL, null);
         case 9:
            ((androidx.activity.b)this.receiver).c();
            return Unit.INSTANCE;
         case 10:
            NameParser parser = NameParser.DEFAULT;
            return parser.parse(((TypeNameSource)this.receiver).getTypeName());
         case 11:
            return StringUtils3.resolve((ValueSpec)this.receiver);
         default:
            // Builds a new ItemContext from the receiver's projection.
            TypeProjection projection = ((ItemContext)this.receiver).projection;
            return new ItemContext(projection);
      }
   }
}
