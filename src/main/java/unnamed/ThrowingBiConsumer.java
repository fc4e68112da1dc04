/*
 * Two-argument callback over plain Objects whose accept may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ThrowingBiConsumer {
    void accept(Object first, Object second) throws IOException;
}
