package unnamed;

/**
 * Outcome of the checks made before files are sent by FTP: settings missing, no connection
 * allowed, storage not writable, or ready to send.
 */
public enum FtpResult {
    SENDFTP_OK, SENDFTP_FtpParamsError, SENDFTP_FtpConnexionError, SENDFTP_FtpMediaAccessError
}
