/*
 * A copied property descriptor that also holds a LazyValue built from a supplier at construction.
 * Its copy method builds another DeferredDescriptor under a new owner, name and index. The copy
 * carries over the annotations, the type, the real-target flag, the external and inline flags and
 * the receiver type, and it takes no original and SourceFile.NONE as its source.
 */
package unnamed;

import java.util.Objects;

public final class DeferredDescriptor extends CopiedPropertyDescriptor {
    public final LazyValue lazyValue;

    public DeferredDescriptor(DeclarationDescriptor containingDeclaration, CopiedPropertyDescriptor original, int index, Annotations annotations, Name name, KotlinType type, boolean declaresDefault, boolean isExternal, boolean isInline, KotlinType receiverType, SourceFile source, Supplier producer) {
        super(containingDeclaration, original, index, annotations, name, type, declaresDefault, isExternal, isInline, receiverType, source);
        this.lazyValue = new LazyValue(producer);
    }

    @Override
    public final CopiedPropertyDescriptor copy(DescriptorSubstitutor owner, Name name, int index) {
        Annotations annotations = Objects.requireNonNull(this.getAnnotations());
        KotlinType type = Objects.requireNonNull(this.getType());
        boolean realTarget = this.isRealTarget();
        LazyInitializer initializer = new LazyInitializer(this, 5);
        return new DeferredDescriptor(owner, null, index, annotations, name, type, realTarget, this.isExternal, this.isInline, this.receiverType, SourceFile.NONE, initializer);
    }
}
