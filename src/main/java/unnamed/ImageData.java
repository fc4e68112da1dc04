/*
 * Wraps raw luminance bytes in a LuminanceSource along with left and top offsets, and rejects
 * buffers shorter than width times height; for example, 640 by 480 needs at least 307200 bytes.
 */
package unnamed;

import android.graphics.Rect;

public final class ImageData {
    public Rect cropRect;
    public boolean mirrored;
    public final LuminanceSource source;
    public final int top;
    public final int left;

    public ImageData(int width, int height, int left, int top, byte[] data) {
        this.source = new LuminanceSource(data, width, height);
        this.top = top;
        this.left = left;
        if (width * height > data.length) {
            throw new IllegalArgumentException(SqlBuilder.begin("Image data does not match the resolution. ", "x", " > ", width, height).append(data.length).toString());
        }
    }
}
