/*
 * Describes one property of a container by its name, its signature string and an optional bound
 * receiver. The descriptor and the backing Java field are each loaded lazily on first use.
 * getJavaMember picks between a synthetic method found by name and descriptor and the lazily
 * loaded field. Subclasses supply the caller that getGetter reads from. Equality and hashing
 * depend only on the container, name, signature and receiver, never on the lazily loaded values.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Member;

public abstract class CallableProperty extends CallableBase implements ScopeContext {
    public final String name;
    public final String signature;
    public final Object boundReceiver;
    public final LazyValue javaField;
    public final ContainerRef container;
    public final SoftLazyValue descriptor;

    public static final Object UNINITIALIZED = new Object();

    public CallableProperty(ContainerRef container, PropertyDescriptorRef descriptor) {
        // Derives the name and signature from the descriptor and marks the property as unbound
        // with NO_RECEIVER.
        this(container, descriptor.getName().asString(), SignatureMapper.mapPropertySignature(descriptor).asString(),  descriptor, ReceiverMarker.NO_RECEIVER);
    }

    public CallableProperty (ContainerRef container, String name, String signature, PropertyDescriptorRef descriptor, Object boundReceiver) {
        this.container = container;
        this.name = name;
        this.signature = signature;
        this.boundReceiver = boundReceiver;

        this.javaField = TypeUtils.lazy(LazyMode.PUBLICATION, new ReflectionLambda(this, 7));
        // Seeded with the descriptor passed in; every later read goes through getDescriptor, which
        // calls invoke.
        this.descriptor = ViewUtils2.lazySoft(descriptor, new PropertyLambda(this, 8));
    }

    @Override
    public final PropertyDescriptorRef getDescriptor() {
        Object value = descriptor.invoke();
        // Calling getClass on a null value throws NullPointerException, so a missing descriptor
        // fails here instead of at a later use.
        value.getClass();

        return (PropertyDescriptorRef) value;
    }

    @Override
    public final ContainerRef getContainer() {
        return container;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final CallerRef getGetter() {
        var caller = getCaller();
        var getter = caller.getGetter();
        return getter;
    }

    @Override
    public final boolean isSuspend() {
        return false;
    }

    @Override
    public final CallerRef getSetterCaller() {
        PropertyAccessor caller = this.getCaller();
        caller.getClass();

        return null;
    }

    @Override
    public final boolean isBound() {
        // A property counts as bound whenever its receiver is anything other than the NO_RECEIVER
        // marker, including null.
        return !StringUtils3.areEqual(this.boundReceiver, ReceiverMarker.NO_RECEIVER);
    }

    public final Member getJavaMember() {
        // With no Java member on the descriptor, the result is null and neither the lazy field nor
        // the container is consulted.
        if (!getDescriptor().hasJavaMember()) return null;

        PropertyKey key = SignatureMapper.PROPERTY_KEY;

        BaseFormatter proto = SignatureMapper.mapPropertySignature(getDescriptor());

        if (proto instanceof PropertySignatureData) {
            PropertySignatureData jvmPropertySignature = (PropertySignatureData) proto;

            RequestConfig nameResolver = jvmPropertySignature.nameResolver;
            PropertyProto proto2 = jvmPropertySignature.proto;

            // Only a signature that has bit 0x10 set on its proto goes the synthetic-method route;
            // all others fall through to the lazy field.
            if ((0x10 & proto2.flags) == 16) {

                MethodSignatureProto signature = proto2.syntheticMethod;
                int bits = signature.flags;

                // Both low bits of the method flags must be set: flags 3 leads to a lookup by name
                // and descriptor, while flags 1 or 2 returns null.
                if (0x1 == (bits & 0x1) && 0x2 == (bits & 0x2)) {
                    String name = nameResolver.getString(signature.nameIndex);
                    String desc = nameResolver.getString(signature.descIndex);
                    return container.findMember(name, desc);

                } else {
                    return null;
                }
            }
        }

        return (Field) this.javaField.getValue();
    }

    public abstract PropertyAccessor getCaller();

    @Override
    public String toString() {
        RendererHolder renderer = DescriptorRenderHelper.renderer;

        return DescriptorRenderHelper.renderProperty(this.getDescriptor());
    }

    @Override
    public final boolean equals(Object other) {
        CallableProperty that;

        // A null result from asCallableProperty means the other object is not comparable, so
        // equals returns false.
        if ((that = ReflectionUtils.asCallableProperty(other)) == null) return false;

        return StringUtils3.areEqual(this.container, that.container)
                 && StringUtils3.areEqual(this.name, that.name)
                 && StringUtils3.areEqual(this.signature, that.signature)
                 && StringUtils3.areEqual(this.boundReceiver, that.boundReceiver);
    }

    @Override
    public final int hashCode() {
        // The bound receiver is left out of the hash, so bound and unbound views of one property
        // share a hash code yet remain unequal.
        return signature.hashCode()
                + SqlBuilder.mixHash(this.container.hashCode() * 31, 31, this.name);
    }

    public final Object getBoundReceiver() {
        return BaseFormatter.coerceReceiver(this.boundReceiver, this.getDescriptor());
    }
}
