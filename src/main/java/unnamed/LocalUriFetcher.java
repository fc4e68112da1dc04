/*
 * Loads a resource from a content Uri through subclass hooks. loadData opens it via openData and
 * keeps the result. cleanup later closes it via closeData. Success or failure is reported to the
 * callback.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher implements ResourceFetcher {

    public final ContentResolver contentResolver;
    public final Uri uri;
    public final boolean encoded;
    public Object data;

    public LocalUriFetcher(ContentResolver resolver, Uri uri, boolean encoded) {
        contentResolver = resolver;
        this.uri = uri;
        this.encoded = encoded;
    }

    public abstract void closeData(Object data) throws IOException;

    @Override
    public final void cancel() {
    }

    @Override
    public final void cleanup() {
        // Does nothing if loading never succeeded; close errors are ignored.
        Object dataObj = this.data;
        if (dataObj != null) {
            try {
                this.closeData(dataObj);
            } catch (IOException ioe) {
            }
        }
    }

    public abstract Object openData(ContentResolver resolver, Uri uri) throws FileNotFoundException;

    @Override
    public final DataOrigin getDataSource() {
        return DataOrigin.LOCAL;
    }

    @Override
    public final void loadData(LoadPriority priority, FetchCallback callback) {
        try {
            Object dataObj = this.openData(this.contentResolver, this.uri);
            // Stored before the callback runs so that cleanup can later close it.
            this.data = dataObj;
            callback.onDataReady(dataObj);
        } catch (FileNotFoundException err) {
            // Logs only when debug logging (level 3) is enabled for this tag; the failure still
            // reaches the callback.
            if (Log.isLoggable("LocalUriFetcher", 3)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", err);
            }

            callback.onLoadFailed(err);
        }
    }
}
