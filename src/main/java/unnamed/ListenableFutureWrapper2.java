/*
 * Marker interface that extends ListenableFuture and adds no methods.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface ListenableFutureWrapper2 extends ListenableFuture {
}
