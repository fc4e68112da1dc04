/*
 * Receives either a TypeDescriptor with a result list, or an ErrorInfo2. DEFAULT_CONFIG is a
 * single static instance shared by all implementers.
 */
package unnamed;

import java.util.ArrayList;

public interface ResultCallback9 {
    ReflectionSupport DEFAULT_CONFIG = new ReflectionSupport(15);

    void onResults(final TypeDescriptor p0, final ArrayList p1);

    void onError(final ErrorInfo2 p0);
}
