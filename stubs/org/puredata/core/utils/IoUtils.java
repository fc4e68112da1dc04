/*
 * Stand-in for libpd's file helper (org.puredata.core.utils.IoUtils; libpd for Android is not served by any
 * registry): writes a resource stream to a file in a directory.
 */
package org.puredata.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {
    private IoUtils() {
    }

    public static File extractResource(InputStream in, String filename, File directory) throws IOException {
        File file = new File(directory, filename);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return file;
    }
}
