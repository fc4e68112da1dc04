/*
 * Container for declarations that Kotlin reflection cannot introspect. Class, constructor,
 * property and function lookups all throw ReflectionError with the same fixed message.
 */
package unnamed;

import java.util.Collection;

public final class UnsupportedDeclarationContainer extends DeclarationContainer {
    /**
     * A single shared instance; the class holds no state.
     */
    public static final UnsupportedDeclarationContainer INSTANCE = new UnsupportedDeclarationContainer();

    @Override
    public final Class getJavaClass() {
        throw new ReflectionError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection");
    }

    @Override
    public final Collection getConstructors() {
        throw new ReflectionError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection");
    }

    @Override
    public final Collection getProperties(Name name) {
        throw new ReflectionError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection");
    }

    /**
     * The only lookup that does not throw; it answers null for every index, so callers find no
     * local property.
     */
    @Override
    public final PropertyDescriptor getLocalProperty(int i) {
        return null;
    }

    @Override
    public final Collection getFunctions(Name name) {
        throw new ReflectionError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection");
    }
}
