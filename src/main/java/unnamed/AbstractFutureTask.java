/*
 * Abstract base joining ListenableFuture2 with ListenableFutureWrapper2, adding no members of its
 * own.
 */
package unnamed;

public abstract class AbstractFutureTask extends ListenableFuture2 implements ListenableFutureWrapper2 {
}
