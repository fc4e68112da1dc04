package unnamed;

import android.net.Uri;

/**
 * Turns a Uri into a request object that can be cancelled.
 */
public interface UriResolver {
    CancellableRequest resolve(Uri uri);
}
