/*
 * Error type that keeps an error kind, its format arguments, its type arguments and an error
 * scope. It renders its message once at construction by formatting the kind's debug message.
 * Refinement and attribute changes return this same instance after checking their argument, while
 * the nullability change builds a new instance from the stored fields.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import java.util.Arrays;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorType;

public final class ErrorTypeConstructor extends AnnotatedType {
   public final ExecutableMember classifier;
   public final ErrorScope classifierInfo;
   public final boolean recoverable;
   public final ErrorTypeKind debugFormat;
   public final String[] formatArgs;
   public final String message;
   public final List arguments;

   public ErrorTypeConstructor(ExecutableMember classifier, ErrorScope classifierInfo, ErrorTypeKind debugFormat, List arguments, boolean recoverable, String... formatArgs) {
      // The kind and the argument list are null-checked first; the classifier and the scope may be
      // null.
      debugFormat.getClass();
      arguments.getClass();
      super();
      this.classifier = classifier;
      this.classifierInfo = classifierInfo;
      this.debugFormat = debugFormat;
      this.arguments = arguments;
      this.recoverable = recoverable;
      this.formatArgs = formatArgs;
      String debugMessage = debugFormat.getDebugMessage();
      // Formatting works on copies of the arguments. String.format ignores extra arguments but
      // throws MissingFormatArgumentException when the message has more placeholders than
      // arguments, for example two %s with one argument.
      Object[] args = Arrays.copyOf(formatArgs, formatArgs.length);
      this.message = String.format(debugMessage, Arrays.copyOf(args, args.length));
   }

   @Override
   public final ErrorType getScope() {
      return this.classifierInfo;
   }

   @Override
   public final List getArguments() {
      return this.arguments;
   }

   @Override
   public final ItemList3 getAttributes() {
      // Always returns the same shared EMPTY value; withValue and withAttributes return this, so
      // the attributes never change.
      ItemList3.companion.getClass();
      return ItemList3.EMPTY;
   }

   @Override
   public final ExecutableMember getClassifier() {
      return this.classifier;
   }

   @Override
   public final boolean isRecoverable() {
      return this.recoverable;
   }

   @Override
   public final KotlinType refine(TypeParameters refiner) {
      // The refiner is only null-checked; the result is always this same instance.
      refiner.getClass();
      return this;
   }

   @Override
   public final TypeBuilder refineBuilder(TypeParameters refiner) {
      refiner.getClass();
      return this;
   }

   @Override
   public final TypeBuilder withValue(ItemList3 attributes) {
      attributes.getClass();
      return this;
   }

   @Override
   public final AnnotatedType withNullable(boolean nullable) {
      ErrorTypeKind kind = this.debugFormat;
      List args = this.arguments;
      ErrorScope scope = this.classifierInfo;
      ExecutableMember member = this.classifier;
      String[] formatArgs = this.formatArgs;
      // The format array is copied so the new instance does not share it with this one.
      String[] copiedArgs = Arrays.copyOf(formatArgs, formatArgs.length);
      return new ErrorTypeConstructor(member, scope, kind, args, nullable, copiedArgs);
   }

   @Override
   public final AnnotatedType withAttributes(ItemList3 attributes) {
      attributes.getClass();
      return this;
   }
}
