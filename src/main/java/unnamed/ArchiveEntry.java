package unnamed;

import java.util.Date;

/**
 * One entry of a remote (FTP) folder listing: its name, its kind (0 a file, as the listings keep
 * only those) and the date it was last changed, which the purges compare with the day's limit.
 */
public class ArchiveEntry {
    public String name;
    public int type;
    public Date date;
}
