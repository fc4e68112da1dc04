/*
 * Builds a fresh value on every invoke by passing nw0.U a new du3 that wraps this supplier,
 * together with the source's o() result, an empty list and false.
 */
package unnamed;

import java.util.Collections;

public final class FlowSupplier
	implements o13
{
	public final u3 source;
	public final wc4 context;
	
	@Override
	public final Object invoke() {
		return nw0
			.U(
				new du3(q24.e, new r3(this)),
				TypeAttributes.c,
				source.o(),
				Collections.emptyList(),
				false
			);
	}
	
	public FlowSupplier(u3 source, wc4 context)
	{
		this.source = source;
		this.context = context;
	}
}
