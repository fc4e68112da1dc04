/*
 * Protocol-buffer message with one optional int field (field number 1), extensions and unknown
 * fields. The parsing constructor reads tags until the end of input. It stores field 1, hands any
 * other tag to n together with an unknown-field encoder, and stops when n returns false. c
 * computes and caches the serialized size, f writes field 1, then the extensions, then the unknown
 * fields, and b caches the initialization check. The no-argument constructor backs
 * DEFAULT_INSTANCE.
 */
package unnamed;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;

public final class IntFieldMessage extends GeneratedMessage {
    public static final IntFieldMessage DEFAULT_INSTANCE;
    public static final ItemFactory PARSER;
    /**
     * Bit 0 records that field 1 is present; it gates both the size and the writing of value.
     */
    public int bitField0;
    public int value;
    /**
     * -1 means not yet checked, 0 false and 1 true; b fills it in on its first call.
     */
    public byte memoizedIsInitialized;
    /**
     * Stays -1 until c computes the size.
     */
    public int memoizedSize;
    public final ByteString unknownFields;

    public IntFieldMessage(IntFieldBuilder builder) {
        super(builder);
        memoizedIsInitialized = (byte) -1;
        memoizedSize = -1;
        unknownFields = builder.unknownFields;
    }

    public IntFieldMessage() {
        memoizedIsInitialized = (byte) -1;
        memoizedSize = -1;
        value = 0;
        unknownFields = ByteString.EMPTY;
    }

    public IntFieldMessage(CodedReader input, ExtensionRegistry extensionRegistry) {
        memoizedIsInitialized = (byte) -1;
        memoizedSize = -1;
        try {
            value = 0;

            ByteString.Output unknownFields = ByteString.newOutput();
            CodedOutputStream unknownFieldsEncoder = CodedOutputStream.j(unknownFields, 1);

            boolean done = false;
            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // Tag 0 marks the end of input.
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            bitField0 |= 1;
                            value = input.readInt();
                        } else if (!n(input, unknownFieldsEncoder, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.a = this;
                        throw e;
                    } catch (IOException e) {
                        // IO failures are rewrapped so callers see a single exception type.
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
                        invalidProtocolBufferException.a = this;
                        throw invalidProtocolBufferException;
                    }
                }
            } finally {
                try {
                    unknownFieldsEncoder.k();
                } catch (IOException ignored) {
                } finally {
                    // Because this runs in finally, unknown fields read before a failure are still
                    // kept on the message.
                    this.unknownFields = unknownFields.toByteString();
                }

                m();
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions leave a constructor that declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final MessageLite a() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final boolean b() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // The result of i is cached, so later calls return it without checking again.
        if (!i()) {
            memoizedIsInitialized = (byte) 0;
            return false;
        } else {
            memoizedIsInitialized = (byte) 1;
            return true;
        }
    }

    @Override
    public final int c() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        // Only a present field 1 adds to the size; the total is stored in memoizedSize and
        // returned as is on later calls.
        size = 0 + ((bitField0 & 1) == 1 ? CodedOutputStream.b(1, value) : 0);
        size += j();
        size += unknownFields.size();
        memoizedSize = size;
        return size;
    }

    @Override
    public final MessageBuilder d() {
        return new IntFieldBuilder();
    }

    @Override
    public final MessageBuilder e() {
        IntFieldBuilder builder = new IntFieldBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void f(CodedOutputStream output) {
        // Fills memoizedSize before anything is written.
        c();
        DrawableHelper extensions = new DrawableHelper(this);
        if ((bitField0 & 1) == 1) {
            output.m(1, value);
        }

        // Output order is field 1, then extensions, then unknown fields.
        extensions.writeUntil(200, output);
        output.r(unknownFields);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        PARSER = new ItemFactory(0);

        // The default instance has value 0, no presence bit set and empty unknown fields.
        DEFAULT_INSTANCE = new IntFieldMessage();
    }
}
