package unnamed;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The details of an attached document that the file dialog (FileInfoFragment) and the task
 * screen show: the file, its image bounds and type when it is a picture (imageOptions, else null),
 * the position its Exif data records (-1.0 when unknown) and its size as text.
 */
public final class KeyHandler {
    public final File file;
    public final BitmapFactory.Options imageOptions;
    public final double latitude;
    public final double longitude;

    public KeyHandler(File file) {
        this.file = file;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds and type are read, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        this.imageOptions = options.outWidth > 0 ? options : null;
        float[] position = new float[2];
        boolean located = false;
        if (this.imageOptions != null) {
            try {
                located = new ExifInterface(file.getAbsolutePath()).getLatLong(position);
            } catch (IOException e) {
                located = false;
            }
        }
        this.latitude = located ? position[0] : -1.0;
        this.longitude = located ? position[1] : -1.0;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    /** The file size in the largest unit that keeps it at 1 or more, e.g. "24.5 Mo". */
    public final String getFormattedSize() {
        double size = this.file.length();
        String[] units = {"o", "Ko", "Mo", "Go"};
        int unit = 0;
        while (size >= 1024.0 && unit < units.length - 1) {
            size /= 1024.0;
            unit++;
        }
        return unit == 0 ? (long) size + " " + units[0] : String.format(Locale.FRANCE, "%.1f %s", size, units[unit]);
    }

    /** The text the task screen puts in brackets after the file name: its size. */
    public final String describe() {
        return getFormattedSize();
    }
}
