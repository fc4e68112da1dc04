/*
 * Function descriptor whose copy operations return this same instance instead of building a new
 * one. Before returning, they only null-check some arguments through getClass, which throws
 * NullPointerException on null. Overridden descriptors passed in are checked and discarded. The
 * function reports itself as not suspend and holds no user data. Only newCopyBuilder creates a new
 * object.
 */
package unnamed;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;

public final class FunctionImpl extends FunctionDescriptorBase {

    public FunctionImpl(NamedTypeNode namedTypeNode, FunctionDescriptorBase original, Annotations annotations, Name name, DeclarationKind declarationKind, SourceFile sourceFile) {
        super(namedTypeNode, original, annotations, name, declarationKind, sourceFile);
    }

    @Override
    public final FunctionDescriptorBase copyFunction(NamedTypeNode namedTypeNode, Modality modality, DescriptorVisibility visibility, DeclarationKind declarationKind) {
        // getClass here serves only as a null check on the three required arguments; modality is
        // not checked.
        namedTypeNode.getClass();
        visibility.getClass();
        declarationKind.getClass();
        // The receiver is returned unchanged, so callers get the original descriptor back.
        return this;
    }

    @Override
    public final ItemSource createCopy(Annotations annotations, DeclarationKind declarationKind, NamedTypeNode origin, Item ownerTypeNode, Name name, SourceFile source) {
        // Only origin, declarationKind and annotations are null-checked; the other arguments are
        // ignored.
        origin.getClass();
        declarationKind.getClass();
        annotations.getClass();
        return this;
    }

    @Override
    public final ErrorInfo2 copy(TypeDescriptor newOwner, Modality modality, DescriptorVisibility visibility, DeclarationKind declarationKind) {
        // Reuses copyFunction for its null checks, then also returns this.
        copyFunction(newOwner, modality, visibility, declarationKind);
        return this;
    }

    @Override
    public final void setOverriddenDescriptors(Collection collection) {
        // Only null-checked; the collection is not stored.
        collection.getClass();
    }

    @Override
    public final ConfigBuilder3 newCopyBuilder() {
        return new CopyConfig(this, 14);
    }

    @Override
    public final boolean isSuspend() {
        return false;
    }

    @Override
    public final Object getUserData(UserDataKey key) {
        return null;
    }
}
