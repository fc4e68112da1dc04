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

public class CsvCache implements ResponseConverter, PoolResetter, MediaSourceInitializer, BufferEncoder, ThrowingAction, RecordSource, MergedCallback {
    /**
     * Shared instances, one for each mode; mode picks the branch taken in apply.
     */
    public static final CsvCache ZERO_INSTANCE = new CsvCache(0);
    public static final CsvCache ONE_INSTANCE = new CsvCache(1);
    public static final CsvCache TWO_INSTANCE = new CsvCache(2);
    public final int mode;

    public CsvCache(int mode) {
        this.mode = mode;
    }

    /**
     * A null view yields an empty rectangle at the origin.
     */
    public static RectF computeBounds(View view, SumUpTabLayout tabLayout) {
        if (view == null) {
            return new RectF();
        } else {
            // When the layout flag R is false and the view is a TabView, the bounds hug the tab
            // content centred in the tab, at least 24 dp wide: content 10 px wide at 3x density
            // widens to 72 px. Otherwise the whole view's bounds are used.
            if (!tabLayout.R && view instanceof TabView) {
                TabView tabView = (TabView) view;
                int contentWidth = tabView.getContentWidth();
                int contentHeight = tabView.getContentHeight();
                int minimumWidth = (int) AppContextHolder.dpToPx(tabView.getContext(), 24);
                int requiredWidth;
                if (contentWidth < minimumWidth) {
                    requiredWidth = minimumWidth;
                } else {
                    requiredWidth = contentWidth;
                }

                int centerX = (tabView.getLeft() + tabView.getRight()) / 2;
                int centerY = (tabView.getTop() + tabView.getBottom()) / 2;
                // Integer halving drops one pixel for odd widths, so the result may be one pixel
                // narrower than required.
                int halfWidth = requiredWidth / 2;
                int top = centerY - contentHeight / 2;
                int bottom = centerY + contentHeight / 2;
                return new RectF((float) (centerX - halfWidth), (float) top, (float) (centerX + halfWidth), (float) bottom);
            } else {
                return new RectF((float) view.getLeft(), (float) view.getTop(), (float) view.getRight(), (float) view.getBottom());
            }
        }
    }

    @Override
    public void clearList(Object data) {
        List list = (List) data;
        list.clear();
    }

    @Override
    public void setExtractorSource(MediaExtractor extractor, Object source) throws IOException {
        extractor.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
    }

    /**
     * Returns the key value followed by "1" for each known table and its number column, pairing
     * with the two placeholders from fetchIds. Table and column names match ignoring case.
     */
    @Override
    public ArrayList fetchRecords(String fileName, String columnName, String fieldValue) {
        ArrayList records = new ArrayList();

        if ("MSTAT_ORDERS".equalsIgnoreCase(fileName)) {
            if ("ORDNOORDER".equalsIgnoreCase(columnName)) {
                records.add(fieldValue);
                records.add("1");
            }
        } else if ("MSTAT_ORDERLINE".equalsIgnoreCase(fileName)) {
            if ("ODLNOORDERLINE".equalsIgnoreCase(columnName)) {
                records.add(fieldValue);
                records.add("1");
            }
        } else if ("MSTAT_INVOICE".equalsIgnoreCase(fileName)) {
            if ("INVNOINVOICE".equalsIgnoreCase(columnName)) {
                records.add(fieldValue);
                records.add("1");
            }
        } else if ("MSTAT_DELIVERYORDER".equalsIgnoreCase(fileName)) {
            if ("DEONOORDER".equalsIgnoreCase(columnName)) {
                records.add(fieldValue);
                records.add("1");
            }
        } else if ("MSTAT_DOCUMENTORDERS".equalsIgnoreCase(fileName)) {
            if ("DORNODOCUMENT".equalsIgnoreCase(columnName)) {
                records.add(fieldValue);
                records.add("1");
            }
        } else if ("MSTAT_DOCUMENT".equalsIgnoreCase(fileName) &&
                "DOCNODOCUMENT".equalsIgnoreCase(columnName)) {
            records.add(fieldValue);
            records.add("1");
        }

        // An unknown table or column still returns a single entry holding the value, which will
        // not match the two placeholders from fetchIds.
        if (records.isEmpty()) {
            records.add(fieldValue);
        }

        return records;
    }

    @Override
    public void setRetrieverSource(MediaMetadataRetriever retriever, Object source) {
        retriever.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
    }

    @Override
    public Object apply(Object struct) {
        Object object;
        ContentBody body;

        // Mode 0 buffers the whole body into memory and closes it even when reading fails; every
        // other mode parses the body text as a boolean.
        switch (this.mode) {
            case 0:
                body = (ContentBody) struct;
                try {
                    Buffer2 buf = new Buffer2();
                    body.source().readAll(buf);

                    Key2 type = body.contentType();
                    long size = body.contentLength();
                    object = new TimedValue(type, size, buf);

                } finally {
                    // Runs on success and on failure, so the body is always released in mode 0.
                    body.close();
                }
                return object;
            default:
                // Anything but "true", ignoring case, becomes false.
                object = Boolean.valueOf(((ContentBody) struct).string());
        }

        return object;
    }

    @Override
    public boolean writeBuffer(Object obj, File file, Context2 options) {
        boolean result;
        ByteBuffer handle;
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
     * Only left and right are interpolated between the start and end views; the indicator keeps
     * its current top and bottom. With fraction 0.5 and lefts 0 and 100, the new left is 50.
     */
    public void applyBounds(SumUpTabLayout layout, View startView, View endView, float fraction, Drawable indicator) {
        RectF startBounds = computeBounds(startView, layout);
        RectF endBounds = computeBounds(endView, layout);
        indicator.setBounds(InterpolationUtils.lerp(fraction, (int) startBounds.left, (int) endBounds.left), indicator.getBounds().top, InterpolationUtils.lerp(fraction, (int) startBounds.right, (int) endBounds.right), indicator.getBounds().bottom);
    }

    @Override
    public void reset() {
        // Throws a NullPointerException whenever called.
        throw null;
    }

    /**
     * Gives a two-placeholder clause with its matching column pair for the known tables; unknown
     * combinations give an empty list.
     */
    @Override
    public ArrayList fetchIds(String fileName, String columnName) {
        ArrayList records = new ArrayList();

        if ("MSTAT_ORDERS".equalsIgnoreCase(fileName)) {
            if ("ORDNOORDER".equalsIgnoreCase(columnName)) {
                records.add("?,?");
                records.add("ORDNOORDER,ISNOTINVOICED_ND2");
            }
        } else if ("MSTAT_ORDERLINE".equalsIgnoreCase(fileName)) {
            if ("ODLNOORDERLINE".equalsIgnoreCase(columnName)) {
                records.add("?,?");
                records.add("ODLNOORDERLINE,ISNOTINVOICED_ND2");
            }
        } else if ("MSTAT_INVOICE".equalsIgnoreCase(fileName)) {
            if ("INVNOINVOICE".equalsIgnoreCase(columnName)) {
                records.add("?,?");
                records.add("INVNOINVOICE,ISNOTINVOICED_ND2");
            }
        } else if ("MSTAT_DELIVERYORDER".equalsIgnoreCase(fileName)) {
            if ("DEONOORDER".equalsIgnoreCase(columnName)) {
                records.add("?,?");
                records.add("DEONOORDER,ISNOTINVOICED_ND2");
            }
        } else if ("MSTAT_DOCUMENTORDERS".equalsIgnoreCase(fileName)) {
            if ("DORNODOCUMENT".equalsIgnoreCase(columnName)) {
                records.add("?,?");
                records.add("DORNODOCUMENT,ISNOTINVOICED_ND2");
            }
        } else if ("MSTAT_DOCUMENT".equalsIgnoreCase(fileName) &&
                "DOCNODOCUMENT".equalsIgnoreCase(columnName)) {
            records.add("?,?");
            records.add("DOCNODOCUMENT,ISNOTINVOICED_ND2");
        }
        return records;
    }
}
