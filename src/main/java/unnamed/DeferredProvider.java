/*
 * Supplies an instance lazily. Each get() builds a new request from the scope and module and asks
 * the scope's cache to getOrCreate the object, so creation and reuse are decided by the cache.
 */
package unnamed;

public final class DeferredProvider implements InstanceSupplier {
    public final ComponentScope scope;
    public final ModuleDefinition module;

    public DeferredProvider(ModuleDefinition module, ComponentScope scope) {
        this.module = module;
        this.scope = scope;
    }

    @Override
    public final Object get() {
        ComponentScope scope = this.scope;
        return scope.cache.getOrCreate(new RequestData2(scope, this.module));
    }
}
