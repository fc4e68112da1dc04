/*
 * A protobuf-style message with two optional int32 fields: field 1 is minValue_ and field 2 is
 * maxValue_. Presence of each field is tracked by a bit in bitField0_. The stream constructor
 * parses tags until the end, copying unrecognised fields into unknownFields. getSerializedSize and
 * writeTo emit only the fields whose presence bit is set, followed by the unknown bytes. The size
 * is computed once and cached.
 */
package unnamed;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class IntPairMessage extends MessageBase {
    public static final MessageParser PARSER = new MessageParser(0);
    public static final IntPairMessage DEFAULT_INSTANCE;
    public int bitField0_;
    public int minValue_;
    public int maxValue_;
    public final UnknownFieldBytes unknownFields;
    /**
     * -1 means not yet checked; isInitialized sets it to 1.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 means the size has not been computed yet; the first getSerializedSize call replaces it,
     * and later changes to the public fields do not update it.
     */
    public int memoizedSerializedSize = -1;

    public IntPairMessage() {
        this.unknownFields = UnknownFieldBytes.EMPTY;
    }

    public IntPairMessage(IntPairMessageBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    public IntPairMessage(CodedInput input) {
        try {
            minValue_ = 0;
            maxValue_ = 0;
            UnknownFieldBytesOutput unknownFieldsOutput = new UnknownFieldBytesOutput();
            CodedOutput unknownFieldsCodedOutput = CodedOutput.newInstance(unknownFieldsOutput, 1);
            try {
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // A tag of 0 means the input is exhausted, which ends the loop normally.
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            bitField0_ |= 1;
                            minValue_ = input.readInt32();
                        } else if (tag == 16) {
                            bitField0_ |= 2;
                            maxValue_ = input.readInt32();
                        } else if (!input.skipField(tag, unknownFieldsCodedOutput)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly parsed message to the exception so that callers can
                        // inspect what was read.
                        e.unfinishedMessage = this;
                        throw e;
                    } catch (IOException e) {
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                        wrapped.unfinishedMessage = this;
                        throw wrapped;
                    }
                }
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException ignored) {
                } finally {
                    // Runs even when parsing fails, so unknownFields is always assigned and holds
                    // whatever was copied before the error.
                    unknownFields = unknownFieldsOutput.toBytes();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    static {
        // The default instance has no presence bits set, so it serialises to zero bytes plus its
        // empty unknown fields.
        DEFAULT_INSTANCE = new IntPairMessage();
        DEFAULT_INSTANCE.minValue_ = 0;
        DEFAULT_INSTANCE.maxValue_ = 0;
    }

    @Override
    public final boolean isInitialized() {
        byte b = memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        // The message has no required fields, so the check always succeeds and only the memo is
        // set.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        int i = memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Example: with only minValue_ = 5 present, the size is 2 (one tag byte plus one varint
        // byte); a negative int32 takes a 10-byte varint, giving 11.
        i = (bitField0_ & 1) == 1 ? CodedOutput.computeInt32Size(1, minValue_) + 0 : 0;
        if ((bitField0_ & 2) == 2) {
            i += CodedOutput.computeInt32Size(2, maxValue_);
        }
        i += unknownFields.size();
        this.memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final MessageBuilder newBuilderForType() {
        return new IntPairMessageBuilder();
    }

    @Override
    public final MessageBuilder toBuilder() {
        IntPairMessageBuilder builder = new IntPairMessageBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutput codedOutput) {
        // Computes and caches the size before writing, as stream encoders expect.
        getSerializedSize();
        if ((bitField0_ & 1) == 1) {
            codedOutput.writeInt32(1, minValue_);
        }
        if ((bitField0_ & 2) == 2) {
            codedOutput.writeInt32(2, maxValue_);
        }
        codedOutput.writeRawFields(unknownFields);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
