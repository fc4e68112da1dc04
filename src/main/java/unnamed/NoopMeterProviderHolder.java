/*
 * Holds a shared NOOP_INSTANCE. At class load it is replaced by the result of a reflective
 * getNoop() call when that class and method can be reached, and any exception keeps the locally
 * built default.
 */
package unnamed;

public final class NoopMeterProviderHolder {

  public static final NoopMeterProviderHolder NOOP_INSTANCE;

  static {
    Object noopMeterProvider = new NoopMeterProviderHolder();
    try {
      noopMeterProvider = Class.forName("io.opentelemetry.api.incubator.metrics.ExtendedDefaultMeterProvider")
          .getDeclaredMethod("getNoop").invoke(null);
    } catch (Exception e) {
      // Incubator API not available: keep the default instance
    }
    NOOP_INSTANCE = (NoopMeterProviderHolder) noopMeterProvider;
  }

  public static final CsvCache SHARED_POOL =
      new CsvCache(4);

}
