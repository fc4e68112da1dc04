/*
 * Performs a deferred lookup: each invoke reads the owner's current binding and resolves the
 * stored key with that binding's parameters through its scope's registry.
 */
package unnamed;

public final class LazyResolver extends BaseFunction implements ValueSupplier {
	public final ResolverOwner owner;
	public final SizeMessage key;

	public LazyResolver(SizeMessage key, ResolverOwner owner) {
		super(0);
		this.owner = owner;
		this.key = key;
	}

	@Override
	public final Object invoke() {
		ResolverBinding ref = this.owner.binding;
		return ref.scope.registry.resolve(key, ref.parameters);
	}
}
