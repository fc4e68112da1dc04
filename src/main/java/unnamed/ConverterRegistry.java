/*
 * Builds the shared EncoderBundle once, at class load, mapping seven classes to their encoder
 * singletons plus a fallback encoder.
 */
package unnamed;

import java.util.HashMap;

public abstract class ConverterRegistry {

    public static final EncoderBundle REGISTRY;

    static {
        HashMap hashMap = new HashMap();
        // The second map stays empty, because every remove targets a key it never received.
        HashMap hashMap2 = new HashMap();
        FallbackEncoder unsupportedEncoder = IconLoader.FALLBACK;
        // Each put registers one class with its encoder; a later put for the same class would
        // replace the earlier entry.
        hashMap.put(ConverterRegistry.class, ClientMetricsSink.INSTANCE);
        hashMap2.remove(ConverterRegistry.class);
        hashMap.put(FilterState.class, FilterStateEncoder.INSTANCE);
        hashMap2.remove(FilterState.class);
        hashMap.put(ErrorInfo.class, ErrorInfoEncoder.INSTANCE);
        hashMap2.remove(ErrorInfo.class);
        hashMap.put(ArgumentList.class, LogEventEncoder.INSTANCE);
        hashMap2.remove(ArgumentList.class);
        hashMap.put(ResultInfo.class, ResultInfoEncoder.INSTANCE);
        hashMap2.remove(ResultInfo.class);
        hashMap.put(StorageStats.class, StorageMetricsEncoder.INSTANCE);
        hashMap2.remove(StorageStats.class);
        hashMap.put(TimeRange.class, CacheStatsEncoder.INSTANCE);
        hashMap2.remove(TimeRange.class);
        // Both maps are copied into fresh HashMaps, so the local builders are not shared with the
        // bundle.
        REGISTRY = new EncoderBundle(new HashMap(hashMap), new HashMap(hashMap2), unsupportedEncoder);
    }
}
