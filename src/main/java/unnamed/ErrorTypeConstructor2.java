/*
 * Error placeholder member that builds its display text once at construction and reports no
 * parameters, no exception types, no varargs, an empty source and the shared error class as its
 * return type.
 */
package unnamed;

import java.util.Collections;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorEntity;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ErrorTypeConstructor2 implements ExecutableMember {
    public final ErrorTypeKind errorCode;
    public final String[] messageArgs;
    public final String formattedMessage;

    public ErrorTypeConstructor2(ErrorTypeKind errorClassKind, String... messageArgs) {
        // Dereferencing the kind makes a null kind fail here with NullPointerException before any
        // field is set.
        errorClassKind.getClass();
        this.errorCode = errorClassKind;
        this.messageArgs = messageArgs;
        String debugText = ErrorEntity.ERROR_TYPE.getDebugText();
        String debugMessage = errorClassKind.getDebugMessage();
        String[] args = this.messageArgs;
        // The kind's debug message is formatted with the message arguments first, and that result
        // then fills the error-type debug text; a message "%s" with the argument "x" becomes "x"
        // before the outer wrapping. Fewer arguments than the message's placeholders make
        // String.format throw MissingFormatArgumentException.
        this.formattedMessage = String.format(debugText, String.format(debugMessage, Arrays.copyOf(args, args.length)));
    }

    @Override
    public final Classifier getReturnType() {
        ErrorTypes.INSTANCE.getClass();
        return ErrorTypes.errorClass;
    }

    @Override
    public final Collection getExceptionTypes() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final boolean isVarArgs() {
        return false;
    }

    @Override
    public final ElementRef getSource() {
        ElementRef elementRef = EmptySource.INSTANCE;
        return EmptySource.INSTANCE;
    }

    @Override
    public final List getParameters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final String toString() {
        return this.formattedMessage;
    }
}
