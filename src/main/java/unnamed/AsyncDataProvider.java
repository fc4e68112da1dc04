/*
 * Contract for a source whose data is read with getData and loaded by running a suspend function
 * against a continuation.
 */
package unnamed;

public interface AsyncDataProvider {
   fp2 getData();

   Object load(SuspendFunction function, BaseContinuation continuation);
}
