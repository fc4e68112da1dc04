/*
 * Starts a span from an OpenTelemetry context and returns the resulting ImmutableContextMap.
 */
package unnamed;

import io.opentelemetry.context.Context;

public interface SpanFactory {
    ImmutableContextMap startSpan(Context context);
}
