package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A grid pad configuration file: the folder it lies in (an assets folder or a storage directory),
 * its file name and where it is stored. Its button images lie in the folder named after the file
 * ("pad.xml" gives "pad_images", as the grid pad import and the image cache task create it); a
 * save first copies the old file to the backup name, which the lists of ".xml" files leave out.
 */
public class ArchiveRequest {
    public String directory;
    public String fileName;
    public FileLocation location;
    public String folderName;
    public String backupFileName;

    public ArchiveRequest(String directory, String fileName, FileLocation location) {
        setDirectory(directory);
        setName(fileName);
        this.location = location;
    }

    /** One trailing '/' is dropped, so "a/b/" becomes "a/b". */
    public void setDirectory(String directory) {
        this.directory = directory.endsWith("/") ? directory.substring(0, directory.length() - 1) : directory;
    }

    public void setName(String fileName) {
        this.fileName = fileName;
        this.folderName = fileName.replace(".xml", "") + "_images";
        this.backupFileName = fileName + ".bak";
    }

    /** The caller closes the stream. Assets paths are relative to the assets root. */
    public InputStream openStream(Context context) throws IOException {
        if (location == FileLocation.ASSET) {
            return context.getAssets().open(directory + "/" + fileName);
        }
        return new FileInputStream(new File(directory, fileName));
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ArchiveRequest)) {
            return false;
        }
        ArchiveRequest other = (ArchiveRequest) object;
        return fileName.equals(other.fileName) && directory.equals(other.directory) && location == other.location;
    }

    @Override
    public int hashCode() {
        return (directory.hashCode() * 31 + fileName.hashCode()) * 31 + location.hashCode();
    }
}
