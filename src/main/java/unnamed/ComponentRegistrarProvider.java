/*
 * Wraps a Firebase ComponentRegistrar as a ValueSupplier; get returns that same registrar on every
 * call.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

public final class ComponentRegistrarProvider implements ValueSupplier {
    public final ComponentRegistrar registrar;

    public ComponentRegistrarProvider(ComponentRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final Object get() {
        return this.registrar;
    }
}
