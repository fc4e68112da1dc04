/*
 * Provides the functions of a function-class scope. The Function and SuspendFunction kinds get a
 * one-element list holding a primary constructor, built with the suspend flag false or true. Any
 * other kind gets an empty list.
 */
package unnamed;

import java.util.List;

public final class FunctionTypeSupertypes extends DescriptorScope
{

  @Override
    public final List computeFunctions() {
        // The cast throws ClassCastException if containingClass is any other descriptor type.
        FunctionClassDescriptor descriptor = (FunctionClassDescriptor) this.containingClass;
        Kind kind = descriptor.kind;
        switch (kind) {
            case Function:
                return BaseFormatter.listOf(CommonUtils2.createPrimaryConstructor(descriptor, false));
            case SuspendFunction:
                return BaseFormatter.listOf(CommonUtils2.createPrimaryConstructor(descriptor, true));
            default:
                return EmptyCollections.EMPTY_LIST;
        }

    }
    public FunctionTypeSupertypes(ModuleContext moduleContext, CallbackProvider provider) {
        super(moduleContext, provider);
    }
}
