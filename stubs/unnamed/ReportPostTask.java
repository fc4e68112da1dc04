/*
 * Stand-in for the card-reader SDK core's task that sends a link quality report out on the collector's
 * event bus (the core is not in the tree and no registry serves it).
 */
package unnamed;

import com.fenvevo.reader.core.pinplus.ReaderQualityIndicatorCollector;

public final class ReportPostTask implements Runnable {
    public final ReaderQualityIndicatorCollector collector;
    public final ReaderQualityIndicator report;
    public final byte[] response;

    public ReportPostTask(ReaderQualityIndicatorCollector collector, ReaderQualityIndicator report, byte[] response) {
        this.collector = collector;
        this.report = report;
        this.response = response;
    }

    @Override
    public void run() {
        if (report.counters != null && collector.eventBus != null) {
            collector.eventBus.post(report);
        }
    }
}
