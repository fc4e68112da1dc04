/*
 * Declares a descriptor accessor and four decoding operations that return Object, three of which
 * also take a continuation.
 */
package unnamed;

public interface Decoder2 {

    SuspendingAction getDescriptor();

    Object decodeFirst(BaseContinuation continuation);

    Object decodeValue(SuspendFunction deserializer, BaseContinuation continuation);

    Object decodeSecond(DecodeState previousValue);

    Object decodeWith(Callback3 deserializer, BaseContinuation continuation);
}
