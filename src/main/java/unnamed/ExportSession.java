/*
 * A plain mutable holder with public fields and no checks, so callers may change any value after
 * the settings are loaded and the change holds only for that run's object.
 */
package unnamed;

/**
 * The FTP settings of an export or import, as ExportHelper.loadFtpSettings reads them from the
 * preferences.
 */
public final class ExportSession {
    /**
     * ExportTask2 sets this to 3 right after loading, so that export uses three attempts whatever
     * the loaded value was.
     */
    public int maxAttempts;
    public String terminalId;
    public String server;
    public String user;
    public String password;
    public String destination;
    public String fileToSendPrefix;
    public String fileReceivedPrefix;
    public String fileToSendExtension;
    public String fileReceivedExtension;
    public boolean passiveActive;
    public boolean zip;
    public String encoding;
    public boolean binaryData;
    public int sessionTime;
    public String port;
    public int security;
    public boolean useProxy;
    public boolean useSystemProxy;
    public String proxyHost;
    public String proxyPort;
    public String proxyType;
    public String proxyUser;
    public String proxyPassword;
}
