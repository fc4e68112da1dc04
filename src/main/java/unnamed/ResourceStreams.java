/*
 * Opens a class-path resource as a stream and returns null when the loader cannot find it; with no
 * class loader, it asks the system class loader.
 */
package unnamed;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import lombok.SneakyThrows;

public final class ResourceStreams {
    @SneakyThrows
    public static InputStream openResourceStream(String resourceName) {
        ClassLoader classLoader = ResourceStreams.class.getClassLoader();
        if (classLoader == null) {
            return ClassLoader.getSystemResourceAsStream(resourceName);
        }
        URL resource = classLoader.getResource(resourceName);
        if (resource == null) {
            return null;
        }
        URLConnection openConnection = resource.openConnection();
        // With caching off, each call opens the resource afresh instead of reusing a cached
        // connection.
        openConnection.setUseCaches(false);
        return openConnection.getInputStream();
    }
}
