/*
 * Protocol buffer message with two int32 version numbers, an enum kind, two repeated int32 lists,
 * a string and raw unknown fields. The stream constructor reads tags into fields, sets a presence
 * bit for each optional field it sees, and re-encodes anything it does not recognize into
 * unknownFields. getSerializedSize computes and caches the total length and each packed list's
 * payload size, and writeTo depends on those cached sizes, so it calls getSerializedSize before
 * writing anything.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;

public final class SettingsMessage extends AbstractMessage {
    public static final SettingsParser PARSER = new SettingsParser(0);
    public static final SettingsMessage DEFAULT_INSTANCE;
    /**
     * Presence bits: 1 majorVersion, 2 minorVersion, 4 stringValue, 8 kind; only fields whose bit
     * is set are counted and written.
     */
    public int bitField0;
    public int majorVersion;
    public int minorVersion;
    /**
     * Holds either a String or the raw ByteString read from the wire; the size and write paths
     * swap a String for its UTF-8 bytes so the encoding is done only once.
     */
    public Object stringValue;
    public SettingKind kind;
    /**
     * Repeated field 4; after parsing it is either EMPTY_LIST or an unmodifiable wrapper around
     * the parsed ArrayList.
     */
    public List packedValues;
    /**
     * Payload byte counts of the two packed lists, without tag or length prefix; -1 until
     * getSerializedSize fills them in for writeTo.
     */
    public int packedValuesSize;
    public List values;
    public int valuesSize;
    public final ByteString unknownFields;
    /**
     * Cached isInitialized result: -1 not yet asked, 1 true.
     */
    public byte initialized;
    /**
     * Cached total from getSerializedSize, -1 meaning not yet computed; fields must not change
     * after the first call or the cached size goes stale.
     */
    public int serializedSize;

    /**
     * Bare instance with empty unknown fields; the static initializer sets the remaining defaults
     * for DEFAULT_INSTANCE.
     */
    public SettingsMessage() {
        this.packedValuesSize = -1;
        this.valuesSize = -1;
        this.initialized = -1;
        this.serializedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }

    /**
     * Takes the builder's unknown fields and sets only the cache markers here; the remaining
     * fields are filled in by the caller.
     */
    public SettingsMessage(MessageBuilder5 builder) {
        this.packedValuesSize = -1;
        this.valuesSize = -1;
        this.initialized = -1;
        this.serializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    /**
     * Parses fields until tag 0 or until skipField returns false. Defaults are set first, so an
     * absent field keeps majorVersion 1, minorVersion 0, an empty string, kind NONE or an empty
     * list.
     */
    public SettingsMessage(CodedInputStream input) {
        this.packedValuesSize = -1;
        this.valuesSize = -1;
        this.initialized = -1;
        this.serializedSize = -1;
        this.majorVersion = 1;
        this.minorVersion = 0;
        this.stringValue = "";
        this.kind = SettingKind.NONE;
        this.packedValues = Collections.EMPTY_LIST;
        this.values = Collections.EMPTY_LIST;
        // Unrecognized fields and unknown enum numbers are re-encoded into this buffer, which
        // becomes unknownFields in the finally block.
        ByteString.Output u = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(u, 1);
        // Local bits 16 and 32 mark that packedValues and values already hold a fresh ArrayList,
        // so later occurrences append instead of starting a new list.
        int mutable_bitField0_ = 0;
        boolean done = false;

        try {
            while(!done) {
                // A tag is the field number shifted left by 3 plus the wire type: 8, 16 and 24 are
                // fields 1 to 3 as varints, 32 and 34 are field 4 unpacked and packed, 40 and 42
                // field 5, and 50 is field 6 as length-delimited bytes.
                int tag = input.readTag();
                int value;
                SettingKind kindValue;
                int oldLimit;
                switch(tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        this.bitField0 |= 1;
                        this.majorVersion = input.readInt32();
                        break;
                    case 16:
                        this.bitField0 |= 2;
                        this.minorVersion = input.readInt32();
                        break;
                    case 24:
                        // An enum number with no SettingKind constant is kept as unknown data, tag
                        // then value, rather than dropped, and kind keeps its default.
                        value = input.readInt32();
                        kindValue = SettingKind.valueOf(value);
                        if(kindValue == null) {
                            output.writeRawVarint32(tag);
                            output.writeRawVarint32(value);
                        } else {
                            this.bitField0 |= 8;
                            this.kind = kindValue;
                        }
                        break;
                    case 32:
                        // value carries the updated local bits, so the list is created only for
                        // the first element; three tag-32 entries build one list holding three
                        // numbers.
                        value = mutable_bitField0_;
                        if((mutable_bitField0_ & 16) != 16) {
                            this.packedValues = new ArrayList();
                            value = mutable_bitField0_ | 16;
                        }

                        this.packedValues.add(Integer.valueOf(input.readInt32()));
                        mutable_bitField0_ = value;
                        break;
                    case 34:
                        // Packed form: the length prefix bounds a sub-read, every int32 inside it
                        // is appended, and popLimit restores the outer bound.
                        oldLimit = input.readInt32();
                        oldLimit = input.pushLimit(oldLimit);
                        value = mutable_bitField0_;
                        if((mutable_bitField0_ & 16) != 16) {
                            value = mutable_bitField0_;
                            // A zero-length packed run creates no list, so packedValues stays
                            // EMPTY_LIST if nothing else arrives.
                            if(input.getBytesUntilLimit() > 0) {
                                this.packedValues = new ArrayList();
                                value = mutable_bitField0_ | 16;
                            }
                        }

                        while(input.getBytesUntilLimit() > 0) {
                            this.packedValues.add(Integer.valueOf(input.readInt32()));
                        }

                        input.popLimit(oldLimit);
                        mutable_bitField0_ = value;
                        break;
                    case 40:
                        value = mutable_bitField0_;
                        if((mutable_bitField0_ & 32) != 32) {
                            this.values = new ArrayList();
                            value = mutable_bitField0_ | 32;
                        }

                        this.values.add(Integer.valueOf(input.readInt32()));
                        mutable_bitField0_ = value;
                        break;
                    // Same packed handling as tag 34, for values and local bit 32.
                    case 42:
                        oldLimit = input.readInt32();
                        oldLimit = input.pushLimit(oldLimit);
                        value = mutable_bitField0_;
                        if((mutable_bitField0_ & 32) != 32) {
                            value = mutable_bitField0_;
                            if(input.getBytesUntilLimit() > 0) {
                                this.values = new ArrayList();
                                value = mutable_bitField0_ | 32;
                            }
                        }

                        while(input.getBytesUntilLimit() > 0) {
                            this.values.add(Integer.valueOf(input.readInt32()));
                        }

                        input.popLimit(oldLimit);
                        mutable_bitField0_ = value;
                        break;
                    case 50:
                        // The string is stored as undecoded bytes, with presence bit 4 set.
                        ByteString bytes1 = input.readBytes();
                        this.bitField0 |= 4;
                        this.stringValue = bytes1;
                        break;
                    default:
                        if(!input.skipField(tag, output)) {
                            done = true;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // A parse error is rethrown with this partly filled message attached.
            e.a = this;
            throw e;
        } catch (IOException e) {
            // Any other I/O failure is wrapped in InvalidProtocolBufferException with the same
            // partial message attached.
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.a = this;
            throw wrapped;
        } finally {
            // Runs on success and on failure, so the lists are made unmodifiable and unknownFields
            // is set even for a partial message.
            if((mutable_bitField0_ & 16) == 16) {
                this.packedValues = Collections.unmodifiableList(this.packedValues);
            }

            if((mutable_bitField0_ & 32) == 32) {
                this.values = Collections.unmodifiableList(this.values);
            }

            // A flush error is ignored; whatever already reached u still becomes unknownFields.
            try {
                output.flush();
            } catch (IOException ignored) {
                ;
            } finally {
                this.unknownFields = u.toByteString();
            }

        }
    }

    /**
     * Both branches return true, so no field is ever reported missing; the first call only records
     * 1 in the cache.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.initialized;
        if(isInitialized == 1) {
            return true;
        } else {
            this.initialized = 1;
            return true;
        }
    }

    /**
     * Sums the encoded size of every present field and caches the total and both packed payload
     * sizes for writeTo.
     */
    @Override
    public final int getSerializedSize() {
        int size = this.serializedSize;
        if(size != -1) {
            return size;
        } else {
            size = 0;
            // Each present scalar costs a tag byte plus its varint; majorVersion 1 costs 2 bytes,
            // one for tag 8 and one for the value.
            if((this.bitField0 & 1) == 1) {
                size = 0 + CodedOutputStream.computeInt32Size(1, this.majorVersion);
            }

            int size3 = size;
            if((this.bitField0 & 2) == 2) {
                size3 = size + CodedOutputStream.computeInt32Size(2, this.minorVersion);
            }

            size = size3;
            if((this.bitField0 & 8) == 8) {
                size = size3 + CodedOutputStream.computeEnumSize(3, this.kind.getNumber());
            }

            int dataSize = 0;

            // Payload of the packed list alone; the values 1 and 300 take 1 + 2 = 3 bytes.
            for(int i = 0; i < this.packedValues.size(); ++i) {
                dataSize += CodedOutputStream.computeInt32SizeNoTag(((Integer)this.packedValues.get(i)).intValue());
            }

            size3 = size + dataSize;
            size = size3;
            // A non-empty list adds one byte for tag 34 and the varint of the payload length, 3 +
            // 1 + 1 = 5 bytes in the example; an empty list adds nothing, matching writeTo.
            if(!this.packedValues.isEmpty()) {
                size = size3 + 1;
                size = size + CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }

            // Stored even when 0, because writeTo reads it for the length prefix.
            this.packedValuesSize = dataSize;
            dataSize = 0;

            for(int i = 0; i < this.values.size(); ++i) {
                dataSize += CodedOutputStream.computeInt32SizeNoTag(((Integer)this.values.get(i)).intValue());
            }

            int size2 = size + dataSize;
            size3 = size2;
            if(!this.values.isEmpty()) {
                size3 = size2 + 1;
                size3 = size3 + CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }

            this.valuesSize = dataSize;
            size = size3;
            // A String is encoded to UTF-8 here and stored back, so writeTo reuses the same bytes;
            // field 6 then costs its tag, a varint length and the bytes, "abc" taking 1 + 1 + 3 =
            // 5.
            if((this.bitField0 & 4) == 4) {
                ByteString bytes;
                if(this.stringValue instanceof String) {
                    String e = (String)this.stringValue;

                    try {
                        bytes = new ByteArrayHolder(e.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException ex) {
                        Logger4.warn("UTF-8 not supported?", ex);
                        // On this encoding failure 0 is returned and nothing is cached, so the
                        // next call computes the size again.
                        return 0;
                    }

                    this.stringValue = bytes;
                } else {
                    bytes = (ByteString)this.stringValue;
                }

                size = size3 + (CodedOutputStream.computeTagSize(6) + CodedOutputStream.computeRawVarint32Size(bytes.size()) + bytes.size());
            }

            // Unknown fields are written back unchanged, so their raw byte count is added as it
            // is.
            int total = size + this.unknownFields.size();
            this.serializedSize = total;
            return total;
        }
    }

    @Override
    public final AbstractBuilder newBuilderForType() {
        return MessageBuilder5.create();
    }

    /**
     * Seeds a new builder by merging this message into it, as the starting point for building a
     * changed message.
     */
    @Override
    public final AbstractBuilder toBuilder() {
        MessageBuilder5 builder = MessageBuilder5.create();
        builder.mergeFrom(this);
        return builder;
    }

    /**
     * Writes fields 1, 2 and 3, then the packed lists 4 and 5, then string field 6 and finally the
     * unknown data; the opening size call fills packedValuesSize and valuesSize, which the length
     * prefixes need.
     */
    @Override
    public final void writeTo(CodedOutputStream output) {
        this.getSerializedSize();
        if((this.bitField0 & 1) == 1) {
            output.writeInt32(1, this.majorVersion);
        }

        if((this.bitField0 & 2) == 2) {
            output.writeInt32(2, this.minorVersion);
        }

        if((this.bitField0 & 8) == 8) {
            output.writeEnum(3, this.kind.getNumber());
        }

        int i;
        if(this.packedValues.size() > 0) {
            // 34 and 42 are the packed tags for fields 4 and 5, field number times 8 plus wire
            // type 2.
            output.writeRawVarint32(34);
            output.writeRawVarint32(this.packedValuesSize);
        }

        for(i = 0; i < this.packedValues.size(); ++i) {
            output.writeInt32NoTag(((Integer)this.packedValues.get(i)).intValue());
        }

        if(this.values.size() > 0) {
            output.writeRawVarint32(42);
            output.writeRawVarint32(this.valuesSize);
        }

        for(i = 0; i < this.values.size(); ++i) {
            output.writeInt32NoTag(((Integer)this.values.get(i)).intValue());
        }

        if((this.bitField0 & 4) == 4) {
            ByteString bytes;
            if(this.stringValue instanceof String) {
                String e = (String)this.stringValue;

                try {
                    bytes = new ByteArrayHolder(e.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException ex) {
                    Logger4.warn("UTF-8 not supported?", ex);
                    return;
                }

                this.stringValue = bytes;
            } else {
                bytes = (ByteString)this.stringValue;
            }

            // Tag 6 with wire type 2, then the byte count and the bytes, matching what
            // getSerializedSize counted.
            output.writeTag(6, 2);
            output.writeRawVarint32(bytes.size());
            output.writeRawBytes(bytes);
        }

        // Unknown data is written at the end exactly as it was read.
        output.writeRawBytes(this.unknownFields);
    }

    static {
        // Given the same defaults parsing uses; bitField0 stays 0 and the lists are empty, so this
        // instance serializes to only its unknown fields, which are empty.
        DEFAULT_INSTANCE = new SettingsMessage();
        DEFAULT_INSTANCE.majorVersion = 1;
        DEFAULT_INSTANCE.minorVersion = 0;
        DEFAULT_INSTANCE.stringValue = "";
        DEFAULT_INSTANCE.kind = SettingKind.NONE;
        DEFAULT_INSTANCE.packedValues = Collections.EMPTY_LIST;
        DEFAULT_INSTANCE.values = Collections.EMPTY_LIST;
    }
}
