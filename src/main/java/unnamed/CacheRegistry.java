/*
 * Holds two static, process-wide stores: an untyped concurrent map and a four-slot array.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheRegistry {

	public static final ConcurrentHashMap cache = new ConcurrentHashMap();

	public static final MethodOverrideTracker[] slots = new MethodOverrideTracker[4];

}
