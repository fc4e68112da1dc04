/*
 * Describes a Kotlin property held at a fixed index in its containing declaration, within Kotlin
 * reflection's descriptor model. Each instance may link to the descriptor it was built from, and
 * getOriginal follows those links back to the root; copy builds a new root under another
 * container. Overridden descriptors are found by looking up the same index in every
 * sub-declaration of the container, so the index must be valid in each of them. The property never
 * has a backing field, is never lateinit, and always reports public visibility.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.Variance;

public class CopiedPropertyDescriptor extends PropertyDescriptorBase implements PropertyDescriptor {
    /**
     * Position of this property in each containing declaration's member map;
     * getOverriddenDescriptors looks up this key.
     */
    public final int index;
    public final boolean isRealKind;
    public final boolean isExternal;
    public final boolean isInline;
    public final KotlinType receiverType;
    public final CopiedPropertyDescriptor original;

    @Override
    public final CallableDescriptor getOriginalCallable() {
        return getOriginal();
    }

    public CopiedPropertyDescriptor(ContainingDeclaration containingDeclaration, CopiedPropertyDescriptor original, int index, Annotations annotations, Name name, KotlinType type, boolean isRealKind, boolean isExternal, boolean isInline, KotlinType receiverType, SourceFile source) {
        super(containingDeclaration, annotations, name, type, source);
        this.index = index;
        this.isRealKind = isRealKind;
        this.isExternal = isExternal;
        this.isInline = isInline;
        this.receiverType = receiverType;
        // A null original makes this descriptor its own root, which is the condition getOriginal
        // stops on.
        this.original = original == null ? this : original;
    }

    @Override
    public final BackingField getBackingField() {
        return null;
    }

    @Override
    public final boolean isLateInit() {
        return false;
    }

    @Override
    public final Object accept(ArchiveReader visitor, Object obj) {
        // Visitor kind 8 returns null without rendering; every other kind treats obj as the
        // StringBuilder to render into and returns Unit.
        switch (visitor.kind) {
            case 8:
                return null;
            default:
                StringBuilder sb = (StringBuilder) obj;
                Renderer renderer = (Renderer) visitor.payload;
                renderer.render(this, true, sb, true);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final ClassifierDescriptor substitute(ItemContext substitutor) {
        // Only an empty substitution is supported; any other reports an error and yields null.
        if (substitutor.substitution.isEmpty()) {
            return this;
        }
        ErrorReporter.reportError();
        return null;
    }

    @Override
    public final DescriptorVisibility getVisibility() {
        Visibility visibility = Variance.PUBLIC;
        return visibility;
    }

    @Override
    public final Collection getOverriddenDescriptors() {
        // The result has one entry per sub-declaration, in iteration order, each being that
        // sub-declaration's member at the same index.
        Collection subDeclarations = getContainingDeclaration().getSubDeclarations();
        Iterable iterable = (Iterable) subDeclarations;
        ArrayList<CopiedPropertyDescriptor> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (ContainingDeclaration declaration : (Iterable<ContainingDeclaration>) iterable) {
            destination.add((CopiedPropertyDescriptor) declaration.getMemberMap().get(index));
        }
        return destination;
    }

    @Override
    public final ClassifierDescriptor getOriginalClassifier() {
        return getOriginal();
    }

    public CopiedPropertyDescriptor copy(DescriptorSubstitutor note, Name name, int newIndex) {
        Annotations annotations = getAnnotations();
        KotlinType type = getType();
        // The copy gets no original, so it starts a new chain, and gets no source. isRealTarget
        // folds the current container's kind into the copied flag.
        return new CopiedPropertyDescriptor(note, null, newIndex, annotations, name, type, isRealTarget(), isExternal, isInline, receiverType, SourceFile.NONE);
    }

    public final boolean isRealTarget() {
        // True only when the flag is set and the containing declaration, which must be a
        // ClassDescriptor, is of a real kind.
        return isRealKind && ((ClassDescriptor) getContainingDeclaration()).getKind().isReal();
    }

    @Override
    public final ContainingDeclaration getContainingDeclaration() {
        CallableDescriptor containingDeclaration = super.getContainingDeclaration();
        return (ContainingDeclaration) containingDeclaration;
    }

    @Override
    public final CopiedPropertyDescriptor getOriginal() {
        CopiedPropertyDescriptor currentOriginal = this.original;
        // Recursion ends at a descriptor whose original is itself. Example: if B was built with
        // original A and C with original B, C.getOriginal() returns A.
        if (currentOriginal == this) {
            return this;
        }
        return currentOriginal.getOriginal();
    }
}
