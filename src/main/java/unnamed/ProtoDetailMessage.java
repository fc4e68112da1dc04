/*
 * Protocol buffer message with three optional fields: enum type as field 1, a nested Money as
 * field 2 and int32 flags as field 3. bitField0 records which fields were set. The parsing
 * constructor fills the fields from a CodedReader and keeps unrecognized data as raw bytes.
 * getSerializedSize caches the encoded length, and writeTo writes the present fields in field
 * order followed by the unknown bytes.
 */
package unnamed;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ProtoDetailMessage extends AbstractMessage {

    public static final DetailMessageParser PARSER = new DetailMessageParser(1);
    public static final ProtoDetailMessage DEFAULT_INSTANCE = new ProtoDetailMessage();
    /**
     * -1 means not yet checked, 0 means checked and false, 1 means checked and true.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 means the size has not been computed; any other value is the cached byte count.
     */
    public int memoizedSerializedSize = -1;
    public final ByteSequence unknownFields;
    public ProjectionKind type;
    public Money details;
    public int flags;
    /**
     * Bit 1 marks type, bit 2 marks details and bit 4 marks flags as present; absent fields are
     * neither counted nor written.
     */
    public int bitField0;

    static {
        // The shared default instance holds these values with no presence bits set, so it encodes
        // to zero bytes.
        DEFAULT_INSTANCE.type = ProjectionKind.INV;
        DEFAULT_INSTANCE.details = Money.DEFAULT_INSTANCE;
        DEFAULT_INSTANCE.flags = 0;
    }

    public ProtoDetailMessage() {
        unknownFields = ByteSequence.EMPTY;
    }

    public ProtoDetailMessage(DetailMessageBuilder builder) {
        unknownFields = builder.unknownFields;
    }

    public ProtoDetailMessage(
                    CodedReader input,
                    ParseOptions extensionRegistry)
                        throws InvalidProtocolBufferException {
        // Defaults are set before parsing, so fields missing from the input read as defaults.
        type = ProjectionKind.INV;
        details = Money.DEFAULT_INSTANCE;
        flags = 0;

        UnknownFieldSetBuilder unknownFieldsOutput = new UnknownFieldSetBuilder();
        // Unrecognized fields and unknown enum numbers are copied into this buffer and become
        // unknownFields at the end.
        CodedOutput output = CodedOutput.create(unknownFieldsOutput, 1);
        boolean finished = false;
        try {
            while(!finished) {
                int tag = input.readTag();
                // A tag of 0 means the input has ended.
                if(tag == 0) {
                    finished = true;
                }
                else if(tag == 8) {
                    int rawValue = input.readInt32();
                    ProjectionKind value = ProjectionKind.valueOf(rawValue);
                    // An enum number this build does not know is kept as an unknown field, tag and
                    // then value, so it is written out again while type keeps its default.
                    if(value == null) {
                        output.writeVarint(tag);
                        output.writeVarint(rawValue);
                    }
                    else {
                        bitField0 |= 1;
                        type = value;
                    }
                }
                else if(tag == 18) {
                    MoneyBuilder subBuilder = null;
                    // When field 2 appears a second time, the new message is merged into the
                    // earlier one instead of replacing it.
                    if((bitField0 & 2) == 2) {
                        subBuilder = Money.newBuilder(details);
                    }
                    details = (Money) input
                                .readMessage(
                                     Money.PARSER,
                                     extensionRegistry);
                    if(subBuilder != null) {
                        subBuilder.mergeFrom(details);
                        details = subBuilder.buildPartial();
                    }
                    bitField0 |= 2;
                }
                else if(tag == 24) {
                    bitField0 |= 4;
                    flags = input.readInt32();
                }
                else if(!input.skipField(tag, output)) {
                    finished = true;
                }
            }
        }
        catch(InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception so the caller can inspect
            // what was read.
            e.unfinishedMessage = this;
            throw e;
        }
        catch(IOException e) {
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
        }
        finally {
            // This runs on success and on failure alike, so unknownFields is always assigned
            // before the constructor exits.
            try {
                output.flush();
            }
            catch(IOException ignored) {}
            finally {
                unknownFields = unknownFieldsOutput.toBytes();
            }
        }
    }

    @Override
    public final boolean isInitialized() {
        byte memoized = memoizedIsInitialized;
        if(memoized == 1) {
            return true;
        }
        if(memoized == 0) {
            return false;
        }
        // Only details can make the message uninitialized, and only when it is present; the result
        // is cached in memoizedIsInitialized.
        if((bitField0 & 2) == 2 && !details.isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        // The size is computed once; fields must not change afterwards, or writeTo and the cached
        // size would disagree.
        int size = memoizedSerializedSize;
        if(size != -1) {
            return size;
        }

        size = 0;
        if((bitField0 & 1) == 1) {
            size += CodedOutput.computeEnumSize(1, type.getNumber());
        }
        if((bitField0 & 2) == 2) {
            size += CodedOutput.computeMessageSize(2, details);
        }
        if((bitField0 & 4) == 4) {
            size += CodedOutput.computeInt32Size(3, flags);
        }
        // Unknown bytes are added at their raw length because they are written back unchanged.
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final AbstractBuilder newBuilderForType() {
        return DetailMessageBuilder.create();
    }

    @Override
    public final AbstractBuilder toBuilder() {
        DetailMessageBuilder builder = DetailMessageBuilder.create();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutput output) throws IOException {
        // This call fills the size caches of this message and its nested one before writeMessage
        // needs them for length prefixes.
        getSerializedSize();
        if((bitField0 & 1) == 1) {
            output.writeEnum(1, type.getNumber());
        }
        if((bitField0 & 2) == 2) {
            output.writeMessage(2, details);
        }
        if((bitField0 & 4) == 4) {
            output.writeInt32(3, flags);
        }
        // Unknown fields are written last, so a round trip places them after the known fields.
        output.writeRawBytes(unknownFields);
    }
}
