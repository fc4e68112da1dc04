package unnamed;

/**
 * What TypedBackgroundTask's configuration export (type 0) sends to the FTP server: the file
 * fileName in the local folder directory, then the files of its sub-folder subDirectory.
 */
public final class ConfigExportRequest {
    public final String directory;
    public final String fileName;
    public final String subDirectory;

    public ConfigExportRequest(String directory, String fileName, String subDirectory) {
        this.directory = directory;
        this.fileName = fileName;
        this.subDirectory = subDirectory;
    }
}
