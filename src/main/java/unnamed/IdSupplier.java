/*
 * A supplier whose result depends on the constructor used: the ProcessConfig one ignores its
 * argument and yields a fresh random UUID string on each call, while the no-argument one yields a
 * new ArticleProvider over ProcessDataSerializer.
 */
package unnamed;

import java.util.UUID;

public final class IdSupplier implements Supplier {
    public final int kind;

    public IdSupplier(ProcessConfig processConfig) {
        this.kind = 0;
    }

    public IdSupplier() {
        this.kind = 1;
    }

    @Override // unnamed.Supplier
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                UUID uuid = UUID.randomUUID();
                String id = uuid.toString();
                return id;
            default:
                SerializerRegistry serializerRegistry = SerializerRegistry.INSTANCE;
                return new ArticleProvider(ProcessDataSerializer.INSTANCE);
        }
    }
}
