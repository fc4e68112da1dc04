/*
 * A protobuf lite message with an int32 type as field 1 and a MessageValue as field 2, plus any
 * unrecognized fields kept as raw bytes. bitField0 records which fields are present, bit 1 for
 * type and bit 2 for the sub-message. isInitialized, getSerializedSize and writeTo all test these
 * same bits. Parsing happens in the stream constructor. The size and the initialized check are
 * cached in memoized fields, so any later change to the fields is not reflected in them.
 */
package unnamed;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;

public final class ProtoMessage extends LiteMessage {
    public static final ProcessorFactory PARSER = new ProcessorFactory(0);
    public static final ProtoMessage DEFAULT_INSTANCE;
    /**
     * Three-state cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true.
     */
    public byte memoizedIsInitialized;
    /**
     * Cached serialized size, which stays -1 until getSerializedSize first runs.
     */
    public int memoizedSize;
    public final ByteString unknownFields;
    public int type;
    public MessageValue subMessage;
    public int bitField0;

    static {
        // The default instance has no presence bits set, so it writes only its unknown fields.
        // These are empty, giving a serialized size of 0.
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        protoMessage.type = 0;
        protoMessage.subMessage = MessageValue.DEFAULT_INSTANCE;
    }

    public ProtoMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }

    public ProtoMessage(ProtoMessageBuilder builder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    public ProtoMessage(CodedReader codedInputStream, ParseOptions extensionRegistryLite) {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        try {
            this.type = 0;
            this.subMessage = MessageValue.DEFAULT_INSTANCE;
            ByteString.Output newBuilder = ByteString.newOutput();
            // skipField copies unrecognized fields into this stream, and they become unknownFields
            // once parsing stops.
            CodedOutputStream output = CodedOutputStream.newInstance(newBuilder, 1);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = codedInputStream.readTag();
                        // A tag of 0 marks the end of the input and ends the loop.
                        if (tag != 0) {
                            // Tag 8 is field 1 with varint wire type (1 << 3 | 0), and tag 18
                            // below is field 2 with length-delimited wire type (2 << 3 | 2).
                            if (tag == 8) {
                                this.bitField0 |= 1;
                                this.type = codedInputStream.readInt32();
                                continue;
                            }
                            if (tag == 18) {
                                MessageBuilder2 messageBuilder2 = null;
                                // If field 2 has already appeared, the new occurrence is merged
                                // into the earlier one instead of replacing it, as protobuf does
                                // for a message field seen twice.
                                if ((this.bitField0 & 2) == 2) {
                                    MessageValue messageValue = this.subMessage;
                                    messageValue.getClass();
                                    messageBuilder2 = MessageBuilder2.create();
                                    messageBuilder2.mergeFrom(messageValue);
                                }
                                MessageValue messageValue2 = (MessageValue) codedInputStream.readMessage(MessageValue.PARSER, extensionRegistryLite);
                                this.subMessage = messageValue2;
                                if (messageBuilder2 != null) {
                                    messageBuilder2.mergeFrom(messageValue2);
                                    this.subMessage = messageBuilder2.buildPartial();
                                }
                                this.bitField0 |= 2;
                                continue;
                            }
                            // skipField returns false for a tag that ends the message, which also
                            // stops the loop.
                            if (codedInputStream.skipField(tag, output)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        e.a = this;
                        throw e;
                    } catch (IOException e) {
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                        wrapped.a = this;
                        throw wrapped;
                    }
                } catch (Throwable t) {
                    // Even on failure, the unknown bytes read so far are saved before the
                    // exception is rethrown.
                    try {
                        output.flush();
                    } catch (IOException ignored) {
                    } finally {
                        this.unknownFields = newBuilder.toByteString();
                    }
                    throw t;
                }
            }
            try {
                output.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = newBuilder.toByteString();
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows checked exceptions such as InvalidProtocolBufferException
            // unwrapped, even though the constructor declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        int bits = this.bitField0;
        if ((bits & 1) == 1) {
            // Both fields must be present and the sub-message must itself be initialized. A
            // message with only type set reports false and caches 0.
            if ((bits & 2) == 2) {
                if (this.subMessage.isInitialized()) {
                    this.memoizedIsInitialized = 1;
                    return true;
                }
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 0;
        return false;
    }

    @Override
    public final int getSerializedSize() {
        int cached = this.memoizedSize;
        if (cached != -1) {
            return cached;
        }
        int bits = this.bitField0;
        int total = 0;
        if ((bits & 1) == 1) {
            // For example, type 5 costs one tag byte plus one varint byte, 2 in all. A negative
            // type is sign-extended to a 10-byte varint, 11 bytes in all.
            total = 0 + CodedOutputStream.computeInt32Size(1, this.type);
        }
        if ((bits & 2) == 2) {
            total += CodedOutputStream.computeMessageSize(2, this.subMessage);
        }
        // Unknown fields add their raw byte length.
        int size = this.unknownFields.size() + total;
        this.memoizedSize = size;
        return size;
    }

    @Override
    public final AbstractMessageBuilder newBuilderForType() {
        ProtoMessageBuilder builder = new ProtoMessageBuilder();
        builder.subMessage = MessageValue.DEFAULT_INSTANCE;
        return builder;
    }

    @Override
    public final AbstractMessageBuilder toBuilder() {
        ProtoMessageBuilder builder = new ProtoMessageBuilder();
        builder.subMessage = MessageValue.DEFAULT_INSTANCE;
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) {
        // Computing the size here fills memoizedSize before any bytes are written.
        getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            codedOutputStream.writeInt32(1, this.type);
        }
        if ((this.bitField0 & 2) == 2) {
            codedOutputStream.writeMessage(2, this.subMessage);
        }
        // Unknown fields are written last, after the known fields, as the bytes they were read as.
        codedOutputStream.writeRawBytes(this.unknownFields);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
