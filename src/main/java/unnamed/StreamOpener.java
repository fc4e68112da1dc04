/*
 * Opens an InputStream from a string and an extra object.
 */
package unnamed;

import java.io.InputStream;

public interface StreamOpener {
    InputStream getStream(String str, Object obj);
}
