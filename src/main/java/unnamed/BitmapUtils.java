package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads a file to print as bitmaps of the given width: one per page of a PDF, or the picture
 * itself. An unreadable file gives an empty list.
 */
public final class BitmapUtils {

    public static ArrayList loadBitmaps(File file, int width) {
        ArrayList bitmaps = new ArrayList();
        if (file.getName().toLowerCase().endsWith(".pdf")) {
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = page.getHeight() * width / page.getWidth();
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                        bitmaps.add(bitmap);
                    }
                }
            } catch (IOException e) {
                return bitmaps;
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                bitmaps.add(Bitmap.createScaledBitmap(bitmap, width, height, true));
            }
        }
        return bitmaps;
    }

    /** The picture as PNG bytes, for a PDF image (a logo, a photo). */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
