/*
 * Forwards each value to the downstream sink while the predicate holds; the first rejected value
 * throws AbortFlowException tagged with this collector.
 */
package unnamed

import kotlinx.coroutines.flow.internal.AbortFlowException

public class FilteringFlowCollector<T>(private val predicate: SuspendPredicate<T>, private val downstream: SuspendSink<T>) : SuspendSink<T> {
    override suspend fun emit(value: T) {
        return if (predicate(value)) {
            downstream.emit(value)
        } else {
            throw AbortFlowException(this)
        }
    }
}
