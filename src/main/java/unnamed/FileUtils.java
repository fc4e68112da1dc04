package unnamed;

import android.content.Context;
import android.net.Uri;

import fr.fendato.android.nd2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * File helpers of the exports: local files and the FTP directories they go to.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Creates the FTP directory when it is missing (the client ends in it); a failure names the directory. */
    public static void installOrFail(Context context, ArchiveReader ftpClient, String path) throws Exception {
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

    // Local files under the names the export, import and cache tasks call them by.

    /** Deletes the file at path (nothing when it is missing). */
    public static boolean delete(String path) {
        return new File(path).delete();
    }

    public static void delete(Context context, String dir, String name) {
        deleteFile(context, dir, name);
    }

    public static void removeFile(Context context, String dir, String name) {
        deleteFile(context, dir, name);
    }

    public static void removeFile(Context context, String path) {
        delete(path);
    }

    public static void removeArchive(Context context, String dir, String name) {
        new File(dir, name).delete();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean exists(String path) {
        return fileExists(path);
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

    public static boolean deleteFileOrDirectory(File file) {
        return deleteRecursively(file);
    }

    /** Empties the directory (its files and sub-directories go), so that it can be deleted. */
    public static void checkFile(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    /** Creates the directory and its parents; true when it was created now. */
    public static boolean makeDirectory(String path) {
        return new File(path).mkdirs();
    }

    public static boolean createDirectory(String path) {
        return makeDirectory(path);
    }

    /** Creates the empty file name in the directory dir (and the directory). */
    public static File createFile(String dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /** Copies the file over target (its directory is created). */
    public static void copyFile(File source, File target) throws IOException {
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void copyFile(String source, String target) throws IOException {
        copyFile(new File(source), new File(target));
    }

    public static void copy(File source, File target) throws IOException {
        copyFile(source, target);
    }

    public static void write(File file, String text) throws FileNotFoundException {
        writeText(file, text);
    }

    public static void writeTextToFile(File file, String text) throws FileNotFoundException {
        writeText(file, text);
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

    public static boolean isValidPath(String path) {
        return isAccessible(path);
    }

    /** The file's URI handed to the camera (the caller lifts the file-URI checks first). */
    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    /** Deletes a task's document file, dir being its folder. */
    public static void deleteDocumentFile(Context context, String dir, String name) {
        new File(dir, name).delete();
    }
}
