package unnamed;

import java.io.File;

/**
 * Folders of the order export: the temporary document folder is made before the documents are
 * gathered and removed, with what it holds, once the export is shared.
 */
public final class FileHelper {

    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }

    public static void deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        directory.delete();
    }
}
