/*
 * Future transform whose fallback is a TransformFunction: doFallback applies that function to the
 * failure cause, and setResult completes this future with the given value.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class FunctionFuture extends AbstractFutureTransform {
    @Override
    public final Object doFallback(Object fallback, Throwable cause) {
        return ((TransformFunction) fallback).apply(cause);
    }

    @Override
    public final void setResult(Object result) {
        set(result);
    }

    public FunctionFuture(ListenableFuture listenableFuture, Class exceptionType, Object fallback) {
        super(listenableFuture, exceptionType, fallback);
    }
}
