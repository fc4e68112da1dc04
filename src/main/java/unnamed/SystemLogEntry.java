package unnamed;

import java.time.LocalDateTime;

/**
 * One SYSTEMLOG row waiting for the user's notice (SYSNEEDUSERNOTIFIED = 1), as the till's closure
 * screen lists them before marking them notified.
 */
public final class SystemLogEntry {
    public final int id;
    public final LocalDateTime date;
    public final String user;
    public final String motif;
    public final String log;
    public final int reportSignature;

    public SystemLogEntry(int id, LocalDateTime date, String user, String motif, String log, int reportSignature) {
        this.id = id;
        this.date = date;
        this.user = user;
        this.motif = motif;
        this.log = log;
        this.reportSignature = reportSignature;
    }
}
