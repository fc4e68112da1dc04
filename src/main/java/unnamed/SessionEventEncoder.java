/*
 * Writes a status object into an encoder context as three named fields: performance and
 * crashlytics through the context's a method, and sessionSamplingRate through f. One shared
 * instance and static descriptors are reused. Both arguments are cast, so other types fail.
 */
package unnamed;

import java.io.IOException;

public final class SessionEventEncoder implements di4 {
    public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
    public static final gl2 PERFORMANCE_DESCRIPTOR = gl2.a("performance");
    public static final gl2 CRASHLYTICS_DESCRIPTOR = gl2.a("crashlytics");
    public static final gl2 SAMPLING_RATE_DESCRIPTOR = gl2.a("sessionSamplingRate");

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        bh1 status = (bh1) obj;
        ei4 objectEncoderContext = (ei4) obj2;
        objectEncoderContext.a(PERFORMANCE_DESCRIPTOR, status.a);
        objectEncoderContext.a(CRASHLYTICS_DESCRIPTOR, status.b);
        objectEncoderContext.f(SAMPLING_RATE_DESCRIPTOR, status.c);
    }
}
