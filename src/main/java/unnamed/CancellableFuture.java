/*
 * Ties a CompletableFuture to a Retrofit Call, so that cancelling the future with interruption
 * also cancels the underlying request.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

import retrofit2.Call;

public final class CancellableFuture extends CompletableFuture {
    public final Call task;

    public CancellableFuture(Call requestData) {
        this.task = requestData;
    }

    /**
     * With false, only the future is cancelled and the call keeps running.
     */
    @Override // java.util.concurrent.CompletableFuture, java.util.concurrent.Future
    public final boolean cancel(boolean z) {
        if (z) {
            this.task.cancel();
        }
        return super.cancel(z);
    }
}
