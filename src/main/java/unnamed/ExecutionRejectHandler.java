package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/** ArSettings' frame tasks: a task arriving while every worker is busy is dropped (the next frame comes soon). */
public final class ExecutionRejectHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
    }
}
