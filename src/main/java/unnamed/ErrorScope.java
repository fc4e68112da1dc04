/*
 * Implements ErrorType as a scope that answers lookups with error placeholders. The constructor
 * formats a message from an ErrorScopeKind's debug text and the given strings, and toString shows
 * that message. Lookups by name return things: getClassifier builds an ErrorClassDescriptor from
 * the name, getVariables returns the shared ErrorTypes.errorProperties set, and getFunctions
 * builds a fresh one-element set holding an error function. Enumeration returns nothing: the name
 * sets and getDescriptors are always empty.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorScopeKind;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorEntity;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorType;

public class ErrorScope implements ErrorType {
    public final String message;

    public ErrorScope(
        ErrorScopeKind debugMsgEn,
        String... params
    ) {
        // getClass() throws NullPointerException for a null kind before its message is read.
        debugMsgEn.getClass();
        String debugMessage = debugMsgEn.getDebugMessage();
        Object[] args = Arrays.copyOf(params, params.length);
        // The debug message is a format string filled from params. Fewer arguments than specifiers
        // makes String.format throw MissingFormatArgumentException.
        message = String.format(debugMessage, Arrays.copyOf(args, args.length));
    }

    @Override
    public Classifier getClassifier(Name name, LookupLocation location) {
        name.getClass();
        location.getClass();
        // The class name is ERROR_CLASS's debug text formatted with the looked-up name and wrapped
        // by Name.special. A new descriptor is created on each call.
        return new ErrorClassDescriptor(Name.special(
            String.format(ErrorEntity.ERROR_CLASS.getDebugText(), Arrays.copyOf(new Object[]{name}, 1))));
    }

    @Override
    public Collection getVariables(Name name, LookupLocation location) {
        return this.createErrorClassifiers(name, location);
    }

    @Override
    public Collection getFunctions(Name name, LookupLocation location) {
        return this.createErrorFunctions(name, location);
    }

    public Set createErrorClassifiers(Name name, LookupLocation location) {
        name.getClass();
        location.getClass();
        // The same shared errorProperties set is returned for every name once both arguments pass
        // the null checks.
        return ErrorTypes.errorProperties;
    }

    public Set createErrorFunctions(Name name, LookupLocation location) {
        name.getClass();
        location.getClass();
        // A new function descriptor is built on each call, so results from separate lookups are
        // different objects.
        FunctionDecl fnc =
            new ErrorFunction(
            Objects.requireNonNull(ErrorTypes.errorModule),
            null,
            Packages.NONE,
            Name.special(ErrorEntity.ERROR_FUNCTION.getDebugText()),
            DeclarationKind.DECLARATION, SourceFile.NONE);
        ErrorTypeConstructor returnType =
            ErrorTypes.createErrorType(ErrorTypeKind.RETURN_TYPE_FOR_FUNCTION);
        Modality modality = Modality.OPEN;
        AccessLevel visibility = Variance.DEFAULT;
        List empty = Collections.EMPTY_LIST;
        // Initialized with two nulls, three empty lists, a return type of kind
        // RETURN_TYPE_FOR_FUNCTION, OPEN modality and Variance.DEFAULT.
        fnc.initialize(null, null, empty, empty, empty,
            returnType, modality, visibility);
        return CommonUtils.setOf(fnc);
    }

    @Override
    public Collection getDescriptors(KindFilter kindFilter, UnaryFunction nameFilter) {
        kindFilter.getClass();
        // Only kindFilter is null-checked. The result is empty whatever the filters are.
        return Collections.EMPTY_LIST;
    }

    @Override
    public Set getVariableNames() {
        return Collections.EMPTY_SET;
    }

    @Override
    public Set getFunctionNames() {
        return Collections.EMPTY_SET;
    }

    @Override
    public Set getClassifierNames() {
        return Collections.EMPTY_SET;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ErrorScope{");
        sb.append(this.message);
        sb.append('}');
        return sb.toString();
    }

}
