/*
 * Maps a content URI back to a file under a named root directory, refusing any path that resolves
 * outside that root.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class FileProviderPathResolver {
    public final String authority;
    public final HashMap rootsByName = new HashMap();

    public FileProviderPathResolver(String str) {
        this.authority = str;
    }

    /**
     * The URI path has the form "/root-name/relative-path"; for "/images/a%20b.png" the root key
     * is "images" and the decoded relative part is "a b.png".
     */
    public final File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        int indexOf = encodedPath.indexOf(47, 1);
        String decode = Uri.decode(encodedPath.substring(1, indexOf));
        String decode2 = Uri.decode(encodedPath.substring(indexOf + 1));
        File file = (File) this.rootsByName.get(decode);
        if (file == null) {
            // No root has been registered under this name.
            Preconditions.throwIllegalArgumentWithMessage(uri, "Unable to find configured root for ");
            return null;
        }
        File file2 = new File(file, decode2);
        try {
            // Canonicalising resolves ".." segments and symbolic links, so the containment check
            // below compares real locations.
            file2 = file2.getCanonicalFile();
            String path = file2.getPath();
            String path2 = file.getPath();
            String normalizedPath = PathNormalizer.normalize(path);
            String normalizedRoot = PathNormalizer.normalize(path2);
            // The "/" suffix stops a sibling with a shared prefix from passing: with root
            // "/data/files", "/data/files2/x" fails, while "/data/files/x" and the root itself
            // pass.
            if (normalizedPath.equals(normalizedRoot) || normalizedPath.startsWith(normalizedRoot + "/")) {
                return file2;
            }
            throw new SecurityException("Resolved path jumped beyond configured root");
        } catch (IOException unused) {
            Preconditions.throwIllegalArgumentWithMessage(file2, "Failed to resolve canonical path for ");
            return null;
        }
    }
}
