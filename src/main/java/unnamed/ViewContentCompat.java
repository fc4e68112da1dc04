/*
 * Bridges a view's content receiving: the payload becomes a platform ContentInfo for
 * performReceiveContent. A null result, meaning everything was consumed, returns null; the same
 * object returns the original payload; any other remainder is wrapped anew.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ViewContentCompat {
    public static String[] getMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ContentPayload receiveContent(View view, ContentPayload contentPayload) {
        ContentInfo contentInfo = contentPayload.wrapper.toContentInfo();
        Objects.requireNonNull(contentInfo);
        ContentInfo performReceiveContent = view.performReceiveContent(contentInfo);
        if (performReceiveContent == null) {
            return null;
        }
        if (performReceiveContent == contentInfo) {
            return contentPayload;
        }
        return new ContentPayload(new CustomerEncoursRefLibraryParts(performReceiveContent));
    }
}
