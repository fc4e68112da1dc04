/*
 * Encodes an object by writing its a field under a single descriptor named "storageMetrics". The
 * descriptor's property map ties s05.class to a tag built with b set to 1. That map is copied and
 * wrapped as unmodifiable, so later changes to the local map cannot reach the descriptor.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class StorageMetricsEncoder implements di4 {
    public static final StorageMetricsEncoder INSTANCE;
    public static final gl2 storageMetricsDescriptor;
    
    @Override
    public final void a(final Object value, final Object encoderContext) throws IOException {
        ((ei4)encoderContext).a(StorageMetricsEncoder.storageMetricsDescriptor, ((d63)value).a);
    }
    
    static {
        INSTANCE = new StorageMetricsEncoder();
        // field tag 1
        c20 tagBuilder = c20.b();
        tagBuilder.b = 1;
        b20 tag = tagBuilder.a();
        HashMap properties = new HashMap<>();
        properties.put(s05.class, tag);
        storageMetricsDescriptor = new gl2("storageMetrics", Collections.unmodifiableMap(new HashMap<>(properties)));
    }
}
