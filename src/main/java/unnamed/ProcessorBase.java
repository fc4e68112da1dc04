/*
 * Scope base with no default receiver, whose sessions become MethodSignatureData with an empty
 * final list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ProcessorBase extends ScopeBase {
    @Override
    public final ReceiverDescriptor createDefault() {
        return null;
    }

    @Override
    public final MethodSignatureData createSession(MethodSource session, ArrayList typeParameters, KotlinType returnType, List valueParameters) {
        // getClass only forces a NullPointerException on a null session, which is otherwise
        // unused.
        session.getClass();
        return new MethodSignatureData(returnType, valueParameters, typeParameters, EmptyCollections.EMPTY_LIST);
    }

    public ProcessorBase(ComponentContext layoutContext, OwnerDescriptor textContainer) {
        super(layoutContext, textContainer);
    }

    @Override
    public void onInit(Name resolvedCall, ArrayList interfaceTypes) {
        // Only rejects a null name; the interface types are ignored.
        resolvedCall.getClass();
    }
}
