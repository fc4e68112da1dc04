/*
 * Wraps a given LinkedHashMap, keeping insertion order, as a single public field.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class OrderedMapHolder {
	public final LinkedHashMap map;

	public OrderedMapHolder(final LinkedHashMap map) {
		super();
		this.map = map;
	}
}
