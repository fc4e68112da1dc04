package unnamed;

import java.util.concurrent.CompletableFuture;

public final class CancellableFuture extends CompletableFuture {
    public final RequestData task;

    public CancellableFuture(RequestData requestData) {
        this.task = requestData;
    }

    @Override // java.util.concurrent.CompletableFuture, java.util.concurrent.Future
    public final boolean cancel(boolean z) {
        if (z) {
            this.task.cancel();
        }
        return super.cancel(z);
    }
}
