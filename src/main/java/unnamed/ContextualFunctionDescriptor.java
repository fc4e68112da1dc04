/*
 * Function descriptor that carries five extra context objects alongside the base descriptor data,
 * and exposes four of them through the ReaderCallbacks getters. createSubstitutedCopy builds a new
 * instance that keeps the same five context objects and the shared state. Only the owner,
 * original, annotations, name, kind and source change in the copy.
 */
package unnamed;

public final class ContextualFunctionDescriptor extends FunctionDescriptorBase implements ReaderCallbacks {
   public final RequestConfig config;
   public final ClipDataBuilderApi31 listener;
   public final RecordMessage annotationsHolder;
   public final ItemListHolder itemList;
   public final Identifiable identifiable;

   @Override
   public final ParsedMessage getAnnotationsHolder() {
      return this.annotationsHolder;
   }

   @Override
   public final ClipDataBuilderApi31 getListener() {
      return this.listener;
   }

   @Override
   public final RequestConfig getConfig() {
      return this.config;
   }

   @Override
   public final Identifiable getIdentifiable() {
      return this.identifiable;
   }

   public ContextualFunctionDescriptor(NamedTypeNode containingDeclaration, FunctionDescriptorBase original, Annotations annotations, Name name, DeclarationKind kind, RecordMessage annotationsHolder, RequestConfig config, ClipDataBuilderApi31 listener, ItemListHolder itemList, Identifiable identifiable, SourceFile source) {
      // A null source is replaced by SourceFile.DEFAULT_VALUES before it reaches the superclass.
      super(containingDeclaration, original, annotations, name, kind, source == null ? SourceFile.DEFAULT_VALUES : source);
      this.annotationsHolder = annotationsHolder;
      this.config = config;
      this.listener = listener;
      this.itemList = itemList;
      this.identifiable = identifiable;
   }

   @Override
   public final ItemSource createSubstitutedCopy(Annotations annotations, DeclarationKind kind, NamedTypeNode newOwner, Item original, Name newName, SourceFile source) {
      // The cast throws ClassCastException if original is not a FunctionDescriptorBase.
      FunctionDescriptorBase originalDescriptor = (FunctionDescriptorBase)original;
      Name name = newName;
      // A null newName means the copy keeps this descriptor's own name.
      if (newName == null) {
         name = this.getName();
      }

      ItemSource copy = new ContextualFunctionDescriptor(newOwner, originalDescriptor, annotations, name, kind, this.annotationsHolder, this.config, this.listener, this.itemList, this.identifiable, source);
      // sharedState is carried over from this descriptor after construction, because the
      // constructor call above does not pass it.
      copy.sharedState = this.sharedState;
      return copy;
   }
}
