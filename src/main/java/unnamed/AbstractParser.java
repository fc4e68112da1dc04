/*
 * Reads one length-prefixed message from a byte stream. It decodes a varint size, then passes a
 * CodedReader over a StreamLimit built with that size to the subclass's parsePartialFrom. After
 * parsing it checks the last tag and whether the message is initialized, and puts the parsed
 * message on any InvalidProtocolBufferException it throws. Every throwable is rethrown through
 * sneakyThrow, so checked exceptions leave without being declared.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public abstract class AbstractParser {
    static {
        // loads ParseOptions together with this class
        int marker = ParseOptions.loadMarker;
    }

    /**
     * Subclasses build the message from the reader and may return one that is not fully
     * initialized; that is checked later in parseDelimitedFrom.
     */
    public abstract Object parsePartialFrom(CodedReader reader, ParseOptions options);

    public final MessageLite parseDelimitedFrom(ByteArrayInputStream stream, ParseOptions options) {
        try {
            MessageLite message;
            parse: {
                int size;
                try {
                    size = stream.read();
                    // Hitting end of stream before any size byte is a clean end: the result is
                    // null and the initialized check is skipped.
                    if (size == -1) {
                        message = null;
                        break parse;
                    }
                    // the size is a varint: seven bits per byte, high bit set while more follow
                    if ((size & 0x80) != 0) {
                        // Example: bytes 0xAC 0x02 give 0x2C = 44, then (0x02 << 7) = 256 is ORed
                        // in, so the size is 300.
                        size &= 0x7f;
                        int shift = 7;
                        varint: while (true) {
                            // Shift takes the values 7, 14, 21, 28 and then 35, so the fifth byte
                            // still adds bits and only later bytes reach the discard loop.
                            if (shift >= 32) {
                                // bytes beyond 32 bits are read and dropped
                                for (; shift < 64; shift += 7) {
                                    int next = stream.read();
                                    if (next == -1) {
                                        throw InvalidProtocolBufferException.a();
                                    }
                                    if ((next & 0x80) == 0) {
                                        break varint;
                                    }
                                }
                                // Reached only when continuation bits stay set through shift 63,
                                // meaning the varint ran past ten bytes.
                                throw new InvalidProtocolBufferException("CodedInputStream encountered a malformed varint.");
                            }
                            int next = stream.read();
                            if (next == -1) {
                                throw InvalidProtocolBufferException.a();
                            }
                            size |= (next & 0x7f) << shift;
                            if ((next & 0x80) == 0) {
                                break;
                            }
                            shift += 7;
                        }
                    }
                } catch (IOException e) {
                    // An IOException from read is rewrapped and only its message is kept.
                    throw new InvalidProtocolBufferException(e.getMessage());
                }
                StreamLimit limited = new StreamLimit(stream, size);
                CodedReader reader = new CodedReader(limited);
                message = (MessageLite) this.parsePartialFrom(reader, options);
                try {
                    // lets the checked exception be caught although the call does not declare it
                    if (false) {
                        throw (InvalidProtocolBufferException) null;
                    }
                    // If this check throws, the parsed message is put in the exception's a field
                    // before the exception is rethrown.
                    reader.checkLastTagWas(0);
                } catch (InvalidProtocolBufferException e) {
                    e.a = message;
                    throw e;
                }
            }
            // A null message from end of stream skips this check. An uninitialized one is reported
            // as InvalidProtocolBufferException, using the UninitializedMessageException's
            // message.
            if (message != null && !message.isInitialized()) {
                Throwable cause = new UninitializedMessageException();
                InvalidProtocolBufferException invalid = new InvalidProtocolBufferException(cause.getMessage());
                invalid.a = message;
                throw invalid;
            }
            return message;
        } catch (Throwable thrown) {
            // sneakyThrow itself throws, so this outer throw never runs; it only lets the compiler
            // see that the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable propagates unchanged while
     * callers need no throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
