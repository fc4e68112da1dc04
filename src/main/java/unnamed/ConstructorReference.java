/*
 * A one-argument function reference that wraps a reflective Constructor in a ConstructorHandle.
 * INSTANCE is the shared copy. The owner, name and signature methods describe it as
 * ConstructorHandle's constructor taking a Constructor.
 */
package unnamed;

import java.lang.reflect.Constructor;

public final class ConstructorReference extends LambdaReference implements Callback3 {
    public static final ConstructorReference INSTANCE = new ConstructorReference(1);

    public ConstructorReference(int arity) {
        super(arity);
    }

    @Override
    public final DeclarationContainer getOwner() {
        return ReflectionSupport.factory.getOrCreateKotlinClass(ConstructorHandle.class);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final String getSignature() {
        return "<init>(Ljava/lang/reflect/Constructor;)V";
    }

    @Override
    public final Object invoke(Object o) {
        Constructor constructor = (Constructor) o;
        // Calling getClass throws a NullPointerException for a null argument before any handle is
        // built.
        constructor.getClass();
        return new ConstructorHandle(constructor);
    }
}
