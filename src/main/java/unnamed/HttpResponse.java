/*
 * Transformer that compresses a Bitmap into bytes using the stored format and quality. It recycles
 * the source resource and returns the bytes as a new resource. transform casts payload to
 * Bitmap.CompressFormat, which only the int constructor sets, and only for values other than 2.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public final class HttpResponse implements Transformer3 {

    public final Object payload;
    public final int quality;

    public HttpResponse(Serializable data, int priority) {
        quality = priority;
        payload = data;
    }

    public HttpResponse(ArrayList items) {
        quality = 0;
        payload = items;
    }

    /**
     * Value 2 stores a list with one null element at quality 1. Every other value selects JPEG at
     * quality 100.
     */
    public HttpResponse(int converter) {
        switch (converter) {
            case 2:
                quality = 1;
                payload = Collections.singletonList(null);
                return;
            default:
                Bitmap.CompressFormat cf = Bitmap.CompressFormat.JPEG;
                payload = cf;
                quality = 100;
        }
    }


    @Override
    public ResourceHolder transform(ResourceHolder source, LoadOptions options) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap bitmap = (Bitmap) source.get();
        Bitmap.CompressFormat format = (Bitmap.CompressFormat) payload;
        bitmap.compress(format, quality, bos);
        // The source is recycled once its pixels have been written out, so callers must not use it
        // after transform.
        source.recycle();
        return new ByteArrayResource(bos.toByteArray());
    }
}
