/*
 * Supplies a default value that is always a new, unmodifiable, empty list. Before building it, it
 * reads the owner's container logger and the config's descriptor and dereferences them, so a null
 * in any of them throws NullPointerException instead of returning.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class DefaultValueProvider extends BaseFunction implements Supplier {
    public final ComponentContext owner;
    public final ProviderConfig config;

    public DefaultValueProvider(ComponentContext owner, ProviderConfig config) {
        super(0);
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final Object invoke() {
        ComponentContext owner = this.owner;
        ComponentContainer container = (ComponentContainer) owner.container;
        Object logger = container.logger;
        TypeDescriptor descriptor = this.config.descriptor;

        // The cast must succeed and getClass() throws if the logger is null, even though the
        // result does not use the logger.
        ByteBuffer2 buffer2 = (ByteBuffer2) logger;
        buffer2.getClass();

        owner.getClass();
        descriptor.getClass();

        // A fresh list is built on every call, so callers never share an instance.
        List emptyList = new ArrayList();
        return ListUtils.toUnmodifiable(emptyList);
    }
}
