/*
 * Writes a CacheStats value into an EncodingContext as two fields, currentCacheSizeBytes and
 * maxCacheSizeBytes, through the shared INSTANCE. The static block builds one FieldInfo for each
 * field, and each carries a Tagged annotation with tag 1 or tag 2. encode then adds the two byte
 * counts in that order.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class CacheStatsEncoder implements ValueEncoder {
    public static final CacheStatsEncoder INSTANCE = new CacheStatsEncoder();
    public static final FieldInfo CURRENT_CACHE_SIZE_DESCRIPTOR;
    public static final FieldInfo MAX_CACHE_SIZE_DESCRIPTOR;
    static {
        // Each descriptor gets its own read-only annotation map keyed by Tagged.class, holding the
        // tag number built just before it.
        AnnotationReference ref = AnnotationReference.create();
        ref.tag = 1;
        TaggedValue annotation = ref.build();
        HashMap map = new HashMap();
        map.put(Tagged.class, annotation);
        CURRENT_CACHE_SIZE_DESCRIPTOR = new FieldInfo("currentCacheSizeBytes", Collections.unmodifiableMap(new HashMap(map)));
        AnnotationReference ref2 = AnnotationReference.create();
        ref2.tag = 2;
        TaggedValue annotation2 = ref2.build();
        HashMap map2 = new HashMap();
        map2.put(Tagged.class, annotation2);
        MAX_CACHE_SIZE_DESCRIPTOR = new FieldInfo("maxCacheSizeBytes", Collections.unmodifiableMap(new HashMap(map2)));
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        // Both arguments are cast without checks, so a value that is not a CacheStats, or a target
        // that is not an EncodingContext, fails with ClassCastException.
        CacheStats stats = (CacheStats) value;
        EncodingContext context = (EncodingContext) target;
        context.add(CURRENT_CACHE_SIZE_DESCRIPTOR, stats.currentCacheSizeBytes);
        context.add(MAX_CACHE_SIZE_DESCRIPTOR, stats.maxCacheSizeBytes);
    }
}
