/*
 * Exposes one shared FqName constant naming kotlin.coroutines.experimental.Continuation.
 */
package unnamed;

public abstract class ContinuationTypes {
    public static final FqName continuationName = new FqName("kotlin.coroutines.experimental.Continuation");
}
