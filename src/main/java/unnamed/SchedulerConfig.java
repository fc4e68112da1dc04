/*
 * Immutable bundle of a scheduler callback, a ticker and an executor service, set once at
 * construction.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class SchedulerConfig {

    public final ResultCallback6 scheduler;
    public final Ticker ticker;
    public final ExecutorService executor;

    public SchedulerConfig(ResultCallback6 scheduler, Ticker ticker, ExecutorService executor) {
        this.scheduler = scheduler;
        this.ticker = ticker;
        this.executor = executor;
    }
}
