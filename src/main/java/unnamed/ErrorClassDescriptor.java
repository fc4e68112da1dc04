/*
 * An open class descriptor placed in ErrorUtils.ERROR_MODULE under the given name. The constructor
 * builds one constructor descriptor and an error scope keyed on that constructor's name. It gives
 * the constructor an ERROR_CLASS error type over the same scope, then initializes the class with
 * that scope and a set holding only that constructor. substitute builds a new error scope from the
 * class name and the arguments' text, and both refine methods return this unchanged.
 */
package unnamed;

import java.util.Collections;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassConstructorDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.incremental.components.ScopeKind;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;

public final class ErrorClassDescriptor extends AbstractClassDescriptor {
    public ErrorClassDescriptor(Name name) {
        super(ErrorUtils.ERROR_MODULE, name, Modality.OPEN, ClassKind.CLASS, Collections.EMPTY_LIST, DescriptorStorages.DEFAULT);
        String[] args = new String[2];
        // The constructor descriptor comes before the scope because its name fills the first scope
        // argument; the second argument stays empty.
        ClassConstructorDescriptorImpl constructor = new ClassConstructorDescriptorImpl(this, null, AnnotationDefaults.EMPTY, true, DeclarationKind.DECLARATION, SourceFile.NONE);
        constructor.initialize(Collections.EMPTY_LIST, Variance.DEFAULT);
        ScopeKind scopeKind = ScopeKind.SCOPE_FOR_ERROR_CLASS;
        args[0] = constructor.getName().identifier;
        args[1] = "";
        ErrorScope scope = ErrorUtils.createErrorScope(scopeKind, args);
        ErrorTypeKind errorKind = ErrorTypeKind.ERROR_CLASS;
        // The return type is built on the same scope object that initialize receives below, so the
        // class and its constructor share one scope.
        constructor.returnType = new ErrorType(ErrorUtils.createTypeConstructor(errorKind), scope, errorKind, Collections.EMPTY_LIST, false);
        initialize(scope, SetUtils.setOf(constructor), constructor);
    }

    @Override
    public final MemberScope substitute(TypeArguments arguments, TypeParameters parameters) {
        ScopeKind scopeKind = ScopeKind.SCOPE_FOR_ERROR_CLASS;
        String[] args = new String[2];
        args[0] = getName().identifier;
        // Unlike the constructor's scope, the second argument here is the type arguments'
        // toString, so each call builds its own scope for those arguments.
        args[1] = arguments.toString();
        return ErrorUtils.createErrorScope(scopeKind, args);
    }

    @Override
    public final ClassifierDescriptor refineKotlinType(ItemContext context) {
        // Refinement changes nothing: the same descriptor comes back for any context.
        return this;
    }

    @Override
    public final String toString() {
        return getName().asString();
    }

    @Override
    public final TypeDescriptor refineType(ItemContext context) {
        return this;
    }
}
