/*
 * Chooses among three decoding modes by type. Type 1 serves small media-store thumbnails for Uri
 * models. Type 0 wraps byte arrays using the stored ByteConverter. Any other type turns a String
 * into a Uri and hands it to the wrapped ModelDecoder.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public final class MediaUriModelLoader implements ModelDecoder {

    public final int type;
    public final Object value;

    public MediaUriModelLoader(Object v, int i) {
        this.type = i;
        this.value = v;
    }


    /**
     * Keeps the application context rather than the caller's context.
     */
    public MediaUriModelLoader(Context ctx) {
        this.type = 1;
        this.value = ctx.getApplicationContext();
    }

    @Override
    public boolean canDecode(Object model) {
        // Only type 1 can refuse a model, and every other type accepts it.
        switch (this.type) {

            case 0:
                break;

            case 1:
                Uri uri = (Uri) model;
                // Refuses non-media URIs and any URI with a "video" path segment.
                if (!AppContextHolder.isMediaUri(uri) || uri.getPathSegments().contains("video")) {
                    return false;
                }
                return true;

            default:
                break;
        }
        return true;
    }

    @Override
    public DataDefinition decode(Object model, int width, int height, Context2 options) {
        switch (this.type) {
            // With width 600, or Integer.MIN_VALUE in either dimension, this returns null.
            case 1:
                Uri uri = (Uri) model;
                // Only small thumbnail sizes are served from the media store
                if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE || width > 512 || height > 384) {
                    return null;
                } else {
                    return new DataDefinition(new UriFetcher(uri),
                            ThumbnailFetchers.build((Context) this.value, uri, new ClickCallback(((Context) this.value).getContentResolver(), 1)));
                }
            // Placed before case 0, but it still covers only types other than 0 and 1.
            default:
                ModelDecoder decoder = (ModelDecoder) this.value;

                Uri uri2;
                String str = (String) model;
                if (TextUtils.isEmpty(str)) {
                    uri2 = null;
                } else if (str.charAt(0) == '/') {
                    uri2 = Uri.fromFile(new File(str));
                } else {
                    uri2 = Uri.parse(str);
                    if (uri2.getScheme() == null) {
                        uri2 = Uri.fromFile(new File(str));
                    }
                }
                // A null from an empty string, or a Uri the delegate refuses, gives null.
                if (uri2 != null && decoder.canDecode(uri2)) {
                    return decoder.decode(uri2, width, height, options);
                } else {
                    return null;
                }
            case 0:
                byte[] bytes = (byte[]) model;
                return new DataDefinition(new UriFetcher(bytes), new ByteArrayFetcher(1, bytes, (ByteConverter) this.value));
        }
    }
}
