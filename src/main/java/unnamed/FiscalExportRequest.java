package unnamed;

import java.time.LocalDate;

/**
 * One fiscal archive to export: the society, the kind of period and its first and last days.
 */
public final class FiscalExportRequest {
    public final int societyId;
    public final ExportPeriod period;
    public final LocalDate startDate;
    public final LocalDate endDate;

    public FiscalExportRequest(int societyId, ExportPeriod period, LocalDate startDate, LocalDate endDate) {
        this.societyId = societyId;
        this.period = period;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
