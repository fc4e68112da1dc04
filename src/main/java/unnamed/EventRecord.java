package unnamed;

import java.time.LocalDateTime;

/**
 * One event of the till's log, as {@link PrinterBase#buildRecordPayload} signs it: its id, date,
 * label and code, and the report signature it carries.
 */
public final class EventRecord {
    public int id;
    public LocalDateTime date;
    public String label;
    public String code;
    public int reportSignature;
}
