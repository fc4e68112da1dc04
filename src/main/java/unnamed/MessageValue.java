/*
 * Protocol buffer message with ten optional fields and one repeated field of nested MessageValue
 * items. It is parsed from a ProtoReader and written to a CodedOutputStream. Presence of each
 * optional field is tracked by one bit in bitField0, and both the size computation and the writer
 * emit only fields whose bit is set. Unrecognised tags and unknown enum numbers are kept as raw
 * bytes in unknownFields and written back after the known fields. The initialization check and the
 * serialized size are each computed once and then served from the memoized fields.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;

public final class MessageValue extends MessageBase {
    /**
     * Parser for this same message type, used to read each repeated item.
     */
    public static final SessionFactory PARSER = new SessionFactory(0);
    public static final MessageValue DEFAULT_INSTANCE;
    public final ByteData unknownFields;
    /**
     * Tri-state cache: -1 means not yet checked, 0 means known to be uninitialized and 1 means
     * known to be initialized.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * A value of -1 means the size has not been computed yet.
     */
    public int memoizedSerializedSize = -1;
    /**
     * Presence bits are 1 for kind, 2 for the long, 4 for the float, 8 for the double, 16, 32 and
     * 64 for fields 5 to 7, and 128 for nested. Field 11 uses 256 and field 10 uses 512, the
     * reverse of their numbering.
     */
    public int bitField0;
    public ValueKind kind;
    public long longValue;
    public float floatValue;
    public double doubleValue;
    public int int5;
    public int int6;
    public int int7;
    public NestedMessage nested;
    public List items;
    public int int11;
    public int int10;

    @Override
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        } else if (initialized == 0) {
            return false;
        } else if ((this.bitField0 & 128) == 128 && !this.nested.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            for(int index = 0; index < this.items.size(); ++index) {
                if (!((MessageValue)this.items.get(index)).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public final int getSerializedSize() {
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        int size;
        if ((this.bitField0 & 1) == 1) {
            // Enum field 1 is sized by its wire number, not by its ordinal.
            size = CodedOutputStream.computeEnumSize(1, this.kind.getNumber());
        } else {
            size = 0;
        }

        if ((this.bitField0 & 2) == 2) {
            // Worked example of the zigzag step: -1 gives (-1) ^ (-2) = 1, and 1 gives 0 ^ 2 = 2,
            // so small negative values stay one byte long.
            long value = this.longValue;
            int tagSize = CodedOutputStream.computeTagSize(2);
            // zigzag-encoded signed value
            size += CodedOutputStream.computeRawVarint64Size(value >> 63 ^ value << 1) + tagSize;
        }

        if ((this.bitField0 & 4) == 4) {
            // Float and double are fixed-width, so they add a constant 4 or 8 bytes after their
            // tag.
            size += CodedOutputStream.computeTagSize(3) + 4;
        }

        if ((this.bitField0 & 8) == 8) {
            size += CodedOutputStream.computeTagSize(4) + 8;
        }

        if ((this.bitField0 & 16) == 16) {
            // The int32 fields are sized as varints, so a negative value takes ten bytes.
            size += CodedOutputStream.computeInt32Size(5, this.int5);
        }

        if ((this.bitField0 & 32) == 32) {
            size += CodedOutputStream.computeInt32Size(6, this.int6);
        }

        if ((this.bitField0 & 64) == 64) {
            size += CodedOutputStream.computeInt32Size(7, this.int7);
        }

        if ((this.bitField0 & 128) == 128) {
            size += CodedOutputStream.computeMessageSize(8, this.nested);
        }

        // Each item adds its own tag, length prefix and body. An empty list adds nothing.
        for(int index = 0; index < this.items.size(); ++index) {
            size += CodedOutputStream.computeMessageSize(9, (SerializableMessage)this.items.get(index));
        }

        if ((this.bitField0 & 512) == 512) {
            size += CodedOutputStream.computeInt32Size(10, this.int10);
        }

        if ((this.bitField0 & 256) == 256) {
            size += CodedOutputStream.computeInt32Size(11, this.int11);
        }

        // Unknown bytes count toward the total. The sum is cached for writeTo and for later calls.
        return this.memoizedSerializedSize = this.unknownFields.size() + size;
    }

    public MessageValue() {
        this.unknownFields = ByteData.EMPTY;
    }

    public MessageValue(MessageBuilder2 builder) {
        this.unknownFields = builder.unknownFields;
    }

    public MessageValue(ProtoReader input, ExtensionLookup extensionLookup) throws InvalidProtocolBufferException {
        // Defaults are set first, so any field absent from the input keeps its default value.
        this.initFields();
        ByteDataOutput unknownFieldsOutput = new ByteDataOutput();
        // Unknown fields are copied into this side buffer as they are skipped.
        CodedOutputStream unknownFieldsWriter = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        int mutableBits = 0;
        try {
            while (!done) {
                int tag = input.readTag();
                // Each tag is the field number times 8 plus the wire type. So 29 is field 3
                // fixed32 (3*8+5), 33 is field 4 fixed64, 66 is field 8 length-delimited and 74 is
                // field 9 length-delimited. A tag of 0 marks the end of the input.
                switch(tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {
                        int rawValue = input.readInt32();
                        ValueKind valueKind = ValueKind.valueOf(rawValue);
                        // An enum number with no matching constant is kept as unknown bytes (its
                        // tag, then its raw value), and the presence bit stays clear.
                        if (valueKind == null) {
                            unknownFieldsWriter.writeRawVarint(tag);
                            unknownFieldsWriter.writeRawVarint(rawValue);
                        } else {
                            this.bitField0 |= 1;
                            this.kind = valueKind;
                        }
                        break;
                    }
                    case 16: {
                        this.bitField0 |= 2;
                        // This inverts the writer's zigzag step: raw 3 decodes to -1 ^ 1 = -2, and
                        // raw 4 decodes to 0 ^ 2 = 2.
                        long rawValue = input.readRawVarint64();
                        // zigzag-decoded signed value
                        this.longValue = -(rawValue & 1L) ^ rawValue >>> 1;
                        break;
                    }
                    case 29:
                        this.bitField0 |= 4;
                        this.floatValue = Float.intBitsToFloat(input.readFixed32());
                        break;
                    case 33:
                        this.bitField0 |= 8;
                        this.doubleValue = Double.longBitsToDouble(input.readFixed64());
                        break;
                    case 40:
                        this.bitField0 |= 16;
                        this.int5 = input.readInt32();
                        break;
                    case 48:
                        this.bitField0 |= 32;
                        this.int6 = input.readInt32();
                        break;
                    case 56:
                        this.bitField0 |= 64;
                        this.int7 = input.readInt32();
                        break;
                    case 66: {
                        NestedMessageBuilder nestedBuilder;
                        // A repeated occurrence of field 8 is merged into the earlier nested
                        // message instead of replacing it.
                        if ((this.bitField0 & 128) == 128) {
                            NestedMessage current = this.nested;
                            nestedBuilder = new NestedMessageBuilder();
                            nestedBuilder.items = Collections.EMPTY_LIST;
                            nestedBuilder.mergeFrom(current);
                        } else {
                            nestedBuilder = null;
                        }

                        NestedMessage message = this.nested = (NestedMessage)input.readMessage(NestedMessage.PARSER, extensionLookup);
                        if (nestedBuilder != null) {
                            nestedBuilder.mergeFrom(message);
                            this.nested = nestedBuilder.build();
                        }

                        this.bitField0 |= 128;
                        break;
                    }
                    case 74:
                        // mutableBits records that items now holds a private growable list. The
                        // first item read swaps out the shared empty default.
                        if ((mutableBits & 256) != 256) {
                            this.items = new ArrayList<>();
                            mutableBits = 256;
                        }

                        this.items.add(input.readMessage(PARSER, extensionLookup));
                        break;
                    case 80:
                        this.bitField0 |= 512;
                        this.int10 = input.readInt32();
                        break;
                    case 88:
                        this.bitField0 |= 256;
                        this.int11 = input.readInt32();
                        break;
                    default:
                        // skipField copies the unknown field into the side buffer. A false result
                        // (an end-group tag) stops parsing.
                        if (!input.skipField(tag, unknownFieldsWriter)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception before it is rethrown.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
        } finally {
            // Runs on both success and failure: the item list is wrapped as unmodifiable and the
            // unknown bytes are captured even when parsing aborts.
            if ((mutableBits & 256) == 256) {
                this.items = Collections.unmodifiableList(this.items);
            }

            try {
                // A failed flush is ignored, and whatever already reached the buffer is still
                // kept.
                unknownFieldsWriter.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteData();
            }
        }
    }

    @Override
    public final MessageBuilder newBuilderForType() {
        return MessageBuilder2.newBuilder();
    }

    @Override
    public final MessageBuilder toBuilder() {
        MessageBuilder2 builder = MessageBuilder2.newBuilder();
        builder.mergeFromMessage(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
        // Called for its side effect of filling the size cache before any bytes are written.
        this.getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeEnum(1, this.kind.getNumber());
        }

        if ((this.bitField0 & 2) == 2) {
            long value = this.longValue;
            output.writeTag(2, 0);
            // Uses the same zigzag transform as the size computation, so the written byte count
            // matches the computed size.
            output.writeRawVarint64(value >> 63 ^ value << 1);
        }

        if ((this.bitField0 & 4) == 4) {
            float value = this.floatValue;
            output.writeTag(3, 5);
            // The raw bit conversion writes the float's exact bit pattern, including NaN payloads.
            output.writeFixed32NoTag(Float.floatToRawIntBits(value));
        }

        if ((this.bitField0 & 8) == 8) {
            double value = this.doubleValue;
            output.writeTag(4, 1);
            output.writeFixed64NoTag(Double.doubleToRawLongBits(value));
        }

        if ((this.bitField0 & 16) == 16) {
            output.writeInt32(5, this.int5);
        }

        if ((this.bitField0 & 32) == 32) {
            output.writeInt32(6, this.int6);
        }

        if ((this.bitField0 & 64) == 64) {
            output.writeInt32(7, this.int7);
        }

        if ((this.bitField0 & 128) == 128) {
            output.writeMessage(8, this.nested);
        }

        for(int index = 0; index < this.items.size(); ++index) {
            output.writeMessage(9, (SerializableMessage)this.items.get(index));
        }

        if ((this.bitField0 & 512) == 512) {
            output.writeInt32(10, this.int10);
        }

        if ((this.bitField0 & 256) == 256) {
            output.writeInt32(11, this.int11);
        }

        // Unknown bytes are appended last, after all known fields.
        output.writeUnknownFields(this.unknownFields);
    }

    /**
     * Sets the defaults: kind BYTE, zero numbers, the nested default instance and a shared empty
     * list. This method does not touch the presence bits.
     */
    public final void initFields() {
        this.kind = ValueKind.BYTE;
        this.longValue = 0L;
        this.floatValue = 0.0F;
        this.doubleValue = 0.0D;
        this.int5 = 0;
        this.int6 = 0;
        this.int7 = 0;
        this.nested = NestedMessage.DEFAULT_INSTANCE;
        this.items = Collections.EMPTY_LIST;
        this.int11 = 0;
        this.int10 = 0;
    }

    static {
        // The shared default instance has no unknown bytes, every field at its default and no
        // presence bit set.
        DEFAULT_INSTANCE = new MessageValue();
        DEFAULT_INSTANCE.initFields();
    }
}
