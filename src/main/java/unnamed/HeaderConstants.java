/*
 * Two static HeaderField constants built from FieldSources.primary and secondary; class
 * initialization throws if either is null.
 */
package unnamed;

import java.util.Objects;

public abstract class HeaderConstants {

    public static final HeaderField requestHeaderA = new HeaderField(Objects.requireNonNull(FieldSources.primary));

    public static final HeaderField requestHeaderB = new HeaderField(Objects.requireNonNull(FieldSources.secondary));
}
