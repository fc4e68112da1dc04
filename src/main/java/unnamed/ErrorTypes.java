/*
 * Builds the placeholder objects used when a type or class cannot be resolved: createErrorType
 * makes a type constructor, then wraps it with an error scope named after it, the kind, the
 * arguments and the debug text. The static fields hold shared instances built once at class load,
 * and isError recognizes descriptors that belong to this error world. Every varargs array is
 * copied with Arrays.copyOf before being handed on, so later changes by a caller do not reach the
 * created objects.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.error.ErrorScopeKind;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorEntity;

/**
 * Shared error descriptors and factories for error types and error scopes.
 */
public final class ErrorTypes {
    public static final ErrorTypes INSTANCE = new ErrorTypes();

    public static final ErrorModule unknownScope = ErrorModule.INSTANCE;
    /**
     * The name is the ERROR_CLASS debug text with "unknown class" filled in through String.format,
     * wrapped as a special name.
     */
    public static final ErrorClassDescriptor unresolvedClass = new ErrorClassDescriptor(
            Name.special(String.format(ErrorEntity.ERROR_CLASS.getDebugText(), "unknown class"))
    );

    public static final ErrorTypeConstructor cyclicSupertypes = createErrorType(ErrorTypeKind.CYCLIC_SUPERTYPES);

    public static final ErrorTypeConstructor errorPropertyType = createErrorType(ErrorTypeKind.ERROR_PROPERTY_TYPE);

    public static final Set errorModules = SetFactory.setOf(new DelegatingDescriptor());

    public static final boolean isError(DeclarationDescriptor descriptor) {
        // True for an error class itself, for anything whose direct container is an error class,
        // and for the shared unknown module; null yields false. Only one level of container is
        // checked.
        return descriptor != null
                && (descriptor instanceof ErrorClassDescriptor
                || descriptor.getContainer() instanceof ErrorClassDescriptor
                || descriptor == unknownScope);
    }

    public static final ErrorTypeConstructor createErrorType(ErrorTypeKind kind, String... debugMessage) {
        // The argument list is always empty here; the debug message goes both to the constructor
        // and to the resulting type.
        return createErrorTypeWithArguments(
                kind,
                EmptyListHolder.INSTANCE,
                createErrorTypeConstructor(kind, Arrays.copyOf(debugMessage, debugMessage.length)),
                Arrays.copyOf(debugMessage, debugMessage.length)
        );
    }

    public static ErrorTypeConstructor createErrorTypeWithArguments(
            ErrorTypeKind kind,
            List arguments, ExecutableMember typeConstructor,
            String... debugMessage
    ) {
        return new ErrorTypeConstructor(
                typeConstructor,
                createErrorScope(ErrorScopeKind.ERROR_TYPE_SCOPE, typeConstructor.toString()),
                kind,
                arguments,
                false,
                Arrays.copyOf(debugMessage, debugMessage.length)
        );
    }

    public static ErrorTypeConstructor2 createErrorTypeConstructor(
            ErrorTypeKind kind, String... presentableParameters
    ) {
        return new ErrorTypeConstructor2(kind, Arrays.copyOf(presentableParameters, presentableParameters.length));
    }

    public static final ErrorScope createErrorScope(ErrorScopeKind type, String... debugParams) {
        return createErrorScopeWithOptions(type, false, Arrays.copyOf(debugParams, debugParams.length));
    }

    /**
     * throwExceptions selects the ErrorScopeWithOptions variant; createErrorScope always passes
     * false.
     */
    public static final ErrorScope createErrorScopeWithOptions(ErrorScopeKind type, boolean throwExceptions, String... debugParams) {
        return throwExceptions
                ? new ErrorScopeWithOptions(type, Arrays.copyOf(debugParams, debugParams.length))
                : new ErrorScope(type, Arrays.copyOf(debugParams, debugParams.length));
    }
}
