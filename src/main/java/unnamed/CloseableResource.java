/*
 * Abstract BaseResource that is also Closeable; initialization reads BaseResource.DEFAULT.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableResource extends BaseResource implements Closeable, AutoCloseable {
    
    static {
        BaseResource.DEFAULT.getClass();
    }
}
