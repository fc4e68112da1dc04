/*
 * Fetches a local resource for a loading callback in one of two modes chosen by kind. Kind 0
 * resolves a content Uri to a File through the MediaStore DATA column. Every other kind converts a
 * byte array with a ByteConverter. Results are always reported as coming from a local source, and
 * start and cancel do no work.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

public final class UriFetcher implements CancellableRequest {

    /**
     * Only the file-path column is requested from the content resolver.
     */
    public static final String[] PROJECTION = {MediaStore.MediaColumns.DATA};
    public final int kind;
    /**
     * Holds a Context for kind 0 and a byte array for the other kinds.
     */
    public final Object input;
    /**
     * Holds the Uri for kind 0 and the ByteConverter for the other kinds.
     */
    public final Object context;

    public UriFetcher(int kind, Object input, Object context) {
        this.kind = kind;
        this.input = input;
        this.context = context;
    }

    @Override
    public final Class getTargetClass() {
        switch (kind) {
            case 0:
                return File.class;
            default:
                return ((ByteConverter) context).getDataClass();
        }
    }

    @Override
    public final void start() {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void execute(LoadPriority priority, DataCallback callback) {
        switch (kind) {
            case 0: {
                Context appContext = (Context) input;
                Uri uri = (Uri) context;
                // The resolver can return a null cursor, which leaves path null and ends in the
                // failure callback below.
                Cursor cursor = appContext.getContentResolver().query(uri, PROJECTION, null, null, null);
                String path = null;
                if (cursor != null) {
                    try {
                        // Only the first row is read. An empty result also leaves path null.
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                        }
                    } finally {
                        // The cursor is closed even when getColumnIndexOrThrow throws because the
                        // column is missing.
                        cursor.close();
                    }
                }
                // A null or empty path is reported to the callback as a FileNotFoundException
                // naming the Uri, rather than thrown.
                if (!TextUtils.isEmpty(path)) {
                    callback.onDataReady(new File(path));
                    return;
                }
                callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
                return;
            }
            default:
                // The converter's output goes straight to the callback, and any exception from
                // convert propagates to the caller of execute.
                callback.onDataReady(((ByteConverter) context).convert((byte[]) input));
                return;
        }
    }

    @Override
    public final void cancel() {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final DataSourceKind getResult() {
        switch (kind) {
            case 0:
                return DataSourceKind.LOCAL;
            default:
                return DataSourceKind.LOCAL;
        }
    }

    private void reset() {
    }

    private void recycle() {
    }

    private void release() {
    }

    private void dispose() {
    }
}
