/*
 * Wraps a PropertyDeclarationImpl built as an error property and answers the PropertyDeclaration
 * queries from it. The constructor creates the property under ErrorTypes.errorClass and gives it
 * the error property type. Almost every method forwards to the wrapped object's fields or methods.
 * isExpect, isActual and getUserData answer fixed values, and getContextReceivers always returns
 * an empty list.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.error.ErrorEntity;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class DelegatingDescriptor implements PropertyDeclaration {
   /**
    * Built once in the constructor. setOverriddenDeclarations is the only method in this class
    * that assigns one of its fields.
    */
   public final PropertyDeclarationImpl vd;

   public DelegatingDescriptor() {
      // The property is named from the ERROR_PROPERTY debug text, with OPEN modality, DECLARATION
      // kind and no source file.
      PropertyDeclarationImpl property = PropertyDeclarationImpl.create(ErrorTypes.errorClass, Modality.OPEN, VisibilityConstants.defaultVisibility, true, DeclarationName.fromText(ErrorEntity.ERROR_PROPERTY.getDebugText()), DeclarationKind.DECLARATION, SourceFile.NONE);
      List empty;
      // A single shared empty list is passed for both list arguments, and null for the two others.
      property.setType(ErrorTypes.errorPropertyType, empty = Collections.EMPTY_LIST, null, null, empty);
      this.vd = property;
   }

   @Override
   public final PropertyDeclaration getOriginal() {
      return this.vd.getOriginal();
   }

   @Override
   public final boolean isLateInit() {
      // Flag getters such as this read vd's fields directly rather than calling its methods.
      return this.vd.lateInit;
   }

   @Override
   public final InitializerValue getInitializer() {
      return this.vd.getInitializer();
   }

   @Override
   public final List getContextReceivers() {
      // vd's own answer is computed and then discarded; callers always get the immutable
      // Collections.EMPTY_LIST.
      this.vd.getContextReceivers();
      return Collections.EMPTY_LIST;
   }

   @Override
   public final CallableDeclaration copy(DeclarationOwner owner, Modality modality, VisibilityKind visibility, DeclarationKind kind) {
      return this.vd.copy(owner, modality, visibility, kind);
   }

   @Override
   public final ReceiverDeclaration getDispatchReceiver() {
      return this.vd.dispatchReceiver;
   }

   @Override
   public final boolean isConst() {
      return this.vd.constant;
   }

   @Override
   public final ReceiverDeclaration getExtensionReceiver() {
      return this.vd.extensionReceiver;
   }

   @Override
   public final FieldDeclaration getDelegateField() {
      return this.vd.delegateField;
   }

   @Override
   public final FieldDeclaration getBackingField() {
      return this.vd.backingField;
   }

   @Override
   public final List getAccessors() {
      return this.vd.getAccessors();
   }

   @Override
   public final boolean isVar() {
      return this.vd.mutable;
   }

   @Override
   public final Object accept(ArchiveReader visitor, Object data) {
      PropertyDeclarationImpl property = this.vd;
      // The visitor receives vd, not this wrapper, so visitProperty sees the wrapped declaration.
      return visitor.visitProperty(property, data);
   }

   @Override
   public final GetterDeclaration getGetter() {
      return this.vd.getter;
   }

   @Override
   public final SetterDeclaration getSetter() {
      return this.vd.setter;
   }

   @Override
   public final void setOverriddenDeclarations(Collection overridden) {
      // The given collection itself is stored, not a copy, so later changes made by the caller
      // show through.
      this.vd.overridden = overridden;
   }

   @Override
   public final PropertyDeclaration substitute(ItemContext substitutor) {
      return this.vd.substitute(substitutor);
   }

   @Override
   public final boolean isExpect() {
      // This answer, like isActual, is fixed at false and never consults vd.
      return false;
   }

   @Override
   public final AnnotationSet getAnnotations() {
      return this.vd.getAnnotations();
   }

   @Override
   public final DeclarationName getName() {
      return this.vd.getName();
   }

   @Override
   public final DeclaredType getReturnType() {
      return this.vd.getReturnType();
   }

   @Override
   public final SourceFile getSource() {
      return this.vd.getSource();
   }

   @Override
   public final DeclaredType getType() {
      return this.vd.getType();
   }

   @Override
   public final List getTypeParameters() {
      return this.vd.getTypeParameters();
   }

   @Override
   public final VisibilityKind getVisibility() {
      return this.vd.getVisibility();
   }

   @Override
   public final Declaration getContainingDeclaration() {
      return this.vd.getContainingDeclaration();
   }

   @Override
   public final Collection getOverriddenDeclarations() {
      return this.vd.getOverriddenDeclarations();
   }

   @Override
   public final boolean isExternal() {
      return this.vd.isExternal();
   }

   @Override
   public final DeclarationKind getKind() {
      return this.vd.getKind();
   }

   @Override
   public final ArrayList getValueParameters() {
      return this.vd.getValueParameters();
   }

   @Override
   public final Modality getModality() {
      return this.vd.getModality();
   }

   @Override
   public final boolean isDelegated() {
      return this.vd.delegated;
   }

   @Override
   public final boolean isActual() {
      return false;
   }

   @Override
   public final boolean isInline() {
      return this.vd.inline;
   }

   @Override
   public final Object getUserData(UserDataKey key) {
      // Every key gets null, without asking vd.
      return null;
   }
}
