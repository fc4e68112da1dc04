/*
 * Gathers unrelated helpers that share one mode field: tab indicator geometry, response body
 * conversion, media source setup from a file descriptor, writing a byte buffer to a file, and list
 * clearing. Among the instance methods, only apply reads mode, which picks between buffering a
 * body and parsing it as a boolean. The three shared instances carry modes 0, 1 and 2. The
 * indicator path runs from applyBounds through computeBounds, once for each end view.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import com.fenvevo.designlib.circuitui.components.SumUpTabLayout;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Library code that R8 had merged into CsvCache: the design library's tab indicator bounds,
 * okhttp/retrofit body converters, Glide's media extractor sources and byte-buffer encoder and a
 * pool resetter. Nothing in the app calls it (the app uses the real libraries); like the other
 * library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public class CsvCacheLibraryParts implements ResponseConverter, PoolResetter, MediaSourceInitializer, BufferEncoder, ThrowingAction, MergedCallback {
    /**
     * Read only by apply: 0 buffers the body, and any other value parses it as a boolean.
     */
    public final int mode;

    public CsvCacheLibraryParts(int mode) {
        this.mode = mode;
    }

    public static final CsvCacheLibraryParts ZERO_INSTANCE = new CsvCacheLibraryParts(0);
    public static final CsvCacheLibraryParts ONE_INSTANCE = new CsvCacheLibraryParts(1);
    public static final CsvCacheLibraryParts TWO_INSTANCE = new CsvCacheLibraryParts(2);

    /**
     * Returns the box the indicator covers for one tab view; a null view gives an all-zero RectF.
     */
    public static RectF computeBounds(View view, SumUpTabLayout tabLayout) {
        if (view == null) {
            return new RectF();
        } else {
            // The box shrinks to the tab's content only when tabLayout.R is false and the view is
            // a TabView; otherwise the view's own edges are used.
            if (!tabLayout.R && view instanceof TabView) {
                TabView tabView = (TabView) view;
                int contentWidth = tabView.getContentWidth();
                int contentHeight = tabView.getContentHeight();
                int minimumWidth = (int) AppContextHolder.dpToPx(tabView.getContext(), 24);
                int requiredWidth;
                // The width is never below the value dpToPx gives for 24. Example: content 30 px
                // against a minimum of 48 px gives 48.
                if (contentWidth < minimumWidth) {
                    requiredWidth = minimumWidth;
                } else {
                    requiredWidth = contentWidth;
                }

                // The box is centred on the tab. Example: left 100, right 200, top 0, bottom 60,
                // required width 48 and content height 20 give 126, 20, 174, 40. Integer halving
                // loses a pixel on odd sizes, so a width of 49 yields 48.
                int centerX = (tabView.getLeft() + tabView.getRight()) / 2;
                int centerY = (tabView.getTop() + tabView.getBottom()) / 2;
                int halfWidth = requiredWidth / 2;
                int top = centerY - contentHeight / 2;
                int bottom = centerY + contentHeight / 2;
                return new RectF((float) (centerX - halfWidth), (float) top, (float) (centerX + halfWidth), (float) bottom);
            } else {
                return new RectF((float) view.getLeft(), (float) view.getTop(), (float) view.getRight(), (float) view.getBottom());
            }
        }
    }

    /**
     * data must be a List, and the caller's list is emptied in place.
     */
    public void clearList(Object data) {
        List list = (List) data;
        list.clear();
    }

    /**
     * source must be a ParcelFileDescriptor, or the cast throws ClassCastException; an IOException
     * from setDataSource propagates.
     */
    public void setExtractorSource(MediaExtractor extractor, Object source) throws IOException {
        extractor.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
    }

    public void setRetrieverSource(MediaMetadataRetriever retriever, Object source) {
        retriever.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
    }

    public Object apply(Object struct) {
        Object object;
        ContentBody body;

        switch (this.mode) {
            case 0:
                body = (ContentBody) struct;
                // The finally closes the body whether reading succeeds or throws.
                try {
                    Buffer2 buf = new Buffer2();
                    body.source().readAll(buf);

                    Key2 type = body.contentType();
                    long size = body.contentLength();
                    object = new TimedValue(type, size, buf);

                } finally {
                    body.close();
                }
                return object;
            default:
                // Boolean.valueOf gives true only for "true" in any letter case; any other text
                // gives false.
                object = Boolean.valueOf(((ContentBody) struct).string());
        }

        return object;
    }

    public boolean writeBuffer(Object obj, File file, Context2 options) {
        boolean result;
        ByteBuffer handle;
        // Only an IOException becomes false, logged at debug level when the ByteBufferEncoder tag
        // allows it; a non-ByteBuffer obj throws ClassCastException.
        try {
            handle = (ByteBuffer) obj;
            BufferFiles.toFile(handle, file);
            result = true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }

            result = false;
        }

        return result;
    }

    /**
     * Moves only the indicator's horizontal edges: left and right come from
     * InterpolationUtils.lerp between the two tabs' boxes by fraction, while the drawable's
     * current top and bottom are kept.
     */
    public void applyBounds(SumUpTabLayout layout, View startView, View endView, float fraction, Drawable indicator) {
        RectF startBounds = computeBounds(startView, layout);
        RectF endBounds = computeBounds(endView, layout);
        indicator.setBounds(InterpolationUtils.lerp(fraction, (int) startBounds.left, (int) endBounds.left), indicator.getBounds().top, InterpolationUtils.lerp(fraction, (int) startBounds.right, (int) endBounds.right), indicator.getBounds().bottom);
    }

    public void reset() {
        throw null;
    }
}
