/*
 * Future whose doTransform applies the given Function to the input future's result and whose
 * complete stores that value through set.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class TransformingFuture extends FutureBase {
	@Override
	public final Object doTransform(Object function, Object input) {
		return ((Function) function).apply(input);
	}

	@Override
	public final void complete(Object result) {
		this.set(result);
	}

	public TransformingFuture(ListenableFuture inputFuture, Object function) {
		super(inputFuture, function);
	}
}
