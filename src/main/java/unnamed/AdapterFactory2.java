/*
 * Factory contract that builds a ValueAdapter for a type, set and registry.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Set;

public interface AdapterFactory2 {
    ValueAdapter create(Type type, Set set, AdapterRegistry registry);
}
