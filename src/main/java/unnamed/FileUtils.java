package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import fr.fendato.android.nd2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the exports: local files and the FTP directories they go to.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Creates the FTP directory when it is missing (the client ends in it); a failure names the directory. */
    public static void installOrFail(Context context, ArchiveReader ftpClient, String path) throws Exception {
        // An empty path is the server's root (the rights' export sends under "" + "/ND2/"): nothing to make.
        if (path.isEmpty())
            return;
        try {
            ftpClient.makeDirectory(path);
        } catch (Exception e) {
            throw new Exception(context.getString(R.string.msg_ErrorFTPCreateExportFolder) + " " + path + " : " + StringUtils2.describeException(e));
        }
    }

    /** Creates the empty file name in the directory dir (dir ends with its separator), and the directory if needed. */
    public static void createEmptyFileIn(String dir, String name) throws IOException {
        new File(dir).mkdirs();
        new File(dir + name).createNewFile();
    }

    public static void writeText(File file, String text) throws FileNotFoundException {
        try (PrintWriter writer = new PrintWriter(file)) {
            writer.print(text);
        }
    }

    /** The extension of a file name, without its dot; empty when it has none. */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** Deletes the file name of the directory dir (dir ends with its separator). */
    public static void deleteFile(Context context, String dir, String name) {
        new File(dir + name).delete();
    }

    public static void deleteFile(Context context, File file) {
        file.delete();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static boolean makeDirectory(String path) {
        return new File(path).mkdir();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /** Deletes the file, or the directory with all it holds; false when something stayed. */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** A reader of the text file (UTF-8), for the CSV imports; the caller closes it. */
    public static InputStreamReader openReader(Context context, String path) throws FileNotFoundException {
        return new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
    }

    /** An export folder the application can write to: it exists (or can be made) and is writable. */
    public static boolean isAccessible(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File dir = new File(path);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /** Copies src over dst; false on any IOException, including a missing source. */
    public static boolean copyFile(File src, File dst) {
        try {
            dst.createNewFile();
            FileInputStream instream = new FileInputStream(src);
            FileOutputStream outstream = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = instream.read(buffer)) != -1) {
                outstream.write(buffer, 0, length);
            }
            instream.close();
            outstream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A content Uri for the file, the package name being the provider authority; any failure falls
     * back to a plain file Uri.
     */
    public static Uri getUriForFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName(), file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }
}
