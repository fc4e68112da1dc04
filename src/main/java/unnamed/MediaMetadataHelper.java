/*
 * Static wrapper that points a MediaMetadataRetriever at a MediaDataSource instead of a file path.
 */
package unnamed;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;

public abstract class MediaMetadataHelper {
    public static void setDataSource( MediaMetadataRetriever retriever, MediaDataSource dataSource ) {
        retriever.setDataSource( dataSource );
    }
}
