/*
 * Protocol-buffer message with int, sub-message and repeated fields, built on the protobuf lite
 * classes under kotlin's reflect package. The presence of each optional field is tracked as a bit
 * in bitField0; the parsing constructor sets those bits, and isInitialized, getSerializedSize and
 * writeTo read them. Both the initialization result and the serialized size are memoized, and
 * writeTo relies on getSerializedSize having filled repeatedMemoizedSize. Parsed repeated lists
 * are wrapped as unmodifiable, and unrecognized fields are kept as raw bytes and written back
 * last.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;

public final class SignatureMessage extends GeneratedMessage {

    /**
     * Copies the unknown-field bytes kept by the builder.
     */
    public SignatureMessage(SignatureMessageBuilder builder) {
        super(builder);
        this.unknownFields = builder.unknownFields;
    }

    /**
     * Leaves the fields at Java defaults; DEFAULT_INSTANCE gets its real defaults from initFields
     * in the static block.
     */
    public SignatureMessage() {
        this.unknownFields = ByteString.EMPTY;
    }

    @Override
    public final boolean isInitialized() {
        // memoizedIsInitialized caches the answer: -1 means not yet computed, 1 means true and 0
        // means false.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        int flags = this.bitField0;
        // Bit 4 marks widthValue, field 2, which is therefore required: a message without it is
        // never initialized.
        if ((flags & 4) != 4) {
            this.memoizedIsInitialized = (byte)0;
            return false;
        } else if ((flags & 8) == 8 && !this.headerData.isInitialized()) {
            this.memoizedIsInitialized = (byte)0;
            return false;
        } else {
            int i;
            for(i = 0; i < this.itemHeaders.size(); ++i) {
                if (!((ItemMessage)this.itemHeaders.get(i)).isInitialized()) {
                    this.memoizedIsInitialized = (byte)0;
                    return false;
                }
            }

            if ((this.bitField0 & 32) == 32 && !this.sizeInfo.isInitialized()) {
                this.memoizedIsInitialized = (byte)0;
                return false;
            } else {
                for(i = 0; i < this.itemList.size(); ++i) {
                    if (!((SizeMessage)this.itemList.get(i)).isInitialized()) {
                        this.memoizedIsInitialized = (byte)0;
                        return false;
                    }
                }

                if ((this.bitField0 & 128) == 128 && !this.extraData.isInitialized()) {
                    this.memoizedIsInitialized = (byte)0;
                    return false;
                } else if (!this.extensionsAreInitialized()) {
                    this.memoizedIsInitialized = (byte)0;
                    return false;
                } else {
                    this.memoizedIsInitialized = (byte)1;
                    return true;
                }
            }
        }
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not yet computed; once computed, the size is reused, so fields must not change
        // after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            // Fields are sized in field-number order, which differs from bit order; for example,
            // field 11, version, is bit 1, while field 1, heightValue, is bit 2.
            if ((this.bitField0 & 2) == 2) {
                size = CodedOutputStream.computeInt32Size(1, this.heightValue) + 0;
            }

            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(2, this.widthValue);
            }

            int i;
            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeMessageSize(3, this.headerData);
            }

            for(i = 0; i < this.itemHeaders.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(4, (MessageLite)this.itemHeaders.get(i));
            }

            if ((this.bitField0 & 32) == 32) {
                size += CodedOutputStream.computeMessageSize(5, this.sizeInfo);
            }

            if ((this.bitField0 & 128) == 128) {
                size += CodedOutputStream.computeMessageSize(6, this.extraData);
            }

            if ((this.bitField0 & 256) == 256) {
                size += CodedOutputStream.computeInt32Size(7, this.sizeValue);
            }

            if ((this.bitField0 & 512) == 512) {
                size += CodedOutputStream.computeInt32Size(8, this.stampValue);
            }

            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeInt32Size(9, this.pageCount);
            }

            if ((this.bitField0 & 64) == 64) {
                size += CodedOutputStream.computeInt32Size(10, this.flagValue);
            }

            if ((this.bitField0 & 1) == 1) {
                size += CodedOutputStream.computeInt32Size(11, this.version);
            }

            for(i = 0; i < this.itemList.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(12, (MessageLite)this.itemList.get(i));
            }

            int dataSize = 0;
            // The packed field 13 is sized as its payload, one tag byte and a varint length; for
            // the values 1 and 300, the payload is 1 + 2 = 3 bytes, so the field takes 3 + 1 + 1 =
            // 5.
            for(i = 0; i < this.packedIntList.size(); ++i) {
                dataSize += CodedOutputStream.computeInt32SizeNoTag((Integer) this.packedIntList.get(i));
            }

            size += dataSize;
            if (!this.packedIntList.isEmpty()) {
                ++size;
                size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }

            // The payload length is kept for writeTo, which writes it as the length prefix.
            this.repeatedMemoizedSize = dataSize;
            dataSize = 0;

            for(i = 0; i < this.optionalIntList.size(); ++i) {
                dataSize += CodedOutputStream.computeInt32SizeNoTag((Integer) this.optionalIntList.get(i));
            }

            size += dataSize;
            // Field 31 is written unpacked with one tag per element, and that tag encodes to two
            // bytes, so a list holding 5 takes 1 + 2 = 3 bytes.
            size += 2 * this.optionalIntList.size();
            size += this.extensionsSerializedSize();
            size += this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    public final MessageBuilder newBuilderForType() {
        return SignatureMessageBuilder.newBuilder();
    }

    @Override
    public final MessageBuilder toBuilder() {
        // Unlike newBuilderForType, which returns an empty builder, this copies the current
        // message into the builder by merging.
        SignatureMessageBuilder builder = SignatureMessageBuilder.newBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called first for its side effect: it fills repeatedMemoizedSize, which the packed-field
        // length prefix below needs.
        this.getSerializedSize();
        // The extension writer is created before any field is written and is drained after the
        // numbered fields.
        ExtensionWriter extensionWriter = new ExtensionWriter(this);
        if ((this.bitField0 & 2) == 2) {
            output.writeInt32(1, this.heightValue);
        }

        if ((this.bitField0 & 4) == 4) {
            output.writeInt32(2, this.widthValue);
        }

        int i;
        if ((this.bitField0 & 8) == 8) {
            output.writeMessage(3, this.headerData);
        }

        for(i = 0; i < this.itemHeaders.size(); ++i) {
            output.writeMessage(4, (MessageLite)this.itemHeaders.get(i));
        }

        if ((this.bitField0 & 32) == 32) {
            output.writeMessage(5, this.sizeInfo);
        }

        if ((this.bitField0 & 128) == 128) {
            output.writeMessage(6, this.extraData);
        }

        if ((this.bitField0 & 256) == 256) {
            output.writeInt32(7, this.sizeValue);
        }

        if ((this.bitField0 & 512) == 512) {
            output.writeInt32(8, this.stampValue);
        }

        if ((this.bitField0 & 16) == 16) {
            output.writeInt32(9, this.pageCount);
        }

        if ((this.bitField0 & 64) == 64) {
            output.writeInt32(10, this.flagValue);
        }

        if ((this.bitField0 & 1) == 1) {
            output.writeInt32(11, this.version);
        }

        for(i = 0; i < this.itemList.size(); ++i) {
            output.writeMessage(12, (MessageLite)this.itemList.get(i));
        }

        // 106 is the tag for field 13 with the length-delimited wire type, (13 << 3) | 2; it is
        // written only for a non-empty list, matching the size count.
        if (this.packedIntList.size() > 0) {
            output.writeRawVarint32(106);
            output.writeRawVarint32(this.repeatedMemoizedSize);
        }

        int j;
        // Packed elements follow with no tags of their own.
        for(j = 0; j < this.packedIntList.size(); ++j) {
            output.writeInt32NoTag((Integer) this.packedIntList.get(j));
        }

        for(j = 0; j < this.optionalIntList.size(); ++j) {
            // Each field 31 element gets its own varint tag, as counted in getSerializedSize.
            output.writeInt32(31, (Integer) this.optionalIntList.get(j));
        }

        // Extensions are written after all numbered fields, bounded by 19000, and the unknown
        // bytes kept from parsing go last.
        extensionWriter.writeUntil(19000, output);
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static final ItemFactory PARSER = new ItemFactory(1);

    public static final SignatureMessage DEFAULT_INSTANCE = new SignatureMessage();

    static {
        // initFields must run on the shared default instance, because the no-argument constructor
        // does not set defaults.
        DEFAULT_INSTANCE.initFields();
    }

    public int version;
    public int heightValue;
    public int widthValue;
    public SizeMessage headerData;
    public int pageCount;
    public List itemHeaders;
    public SizeMessage sizeInfo;
    public int flagValue;
    public List itemList;
    public List packedIntList;
    public ConfigMessage extraData;
    public int sizeValue;
    public int stampValue;
    public List optionalIntList;
    public byte memoizedIsInitialized = -1;
    /**
     * Byte length of the packed field 13 payload, set by getSerializedSize.
     */
    public int repeatedMemoizedSize = -1;
    public int memoizedSerializedSize = -1;
    public final ByteString unknownFields;
    /**
     * Presence bits: 1 version, 2 heightValue, 4 widthValue, 8 headerData, 16 pageCount, 32
     * sizeInfo, 64 flagValue, 128 extraData, 256 sizeValue, 512 stampValue.
     */
    public int bitField0;

    /**
     * Sets the default of every value field; lists start as shared immutable empty lists and
     * sub-messages as their default instances.
     */
    public final void initFields() {
        this.version = 518;
        this.heightValue = 2054;
        this.widthValue = 0;
        this.headerData = SizeMessage.DEFAULT_INSTANCE;
        this.pageCount = 0;
        this.itemHeaders = Collections.emptyList();
        this.sizeInfo = SizeMessage.DEFAULT_INSTANCE;
        this.flagValue = 0;
        this.itemList = Collections.emptyList();
        this.packedIntList = Collections.emptyList();
        this.extraData = ConfigMessage.DEFAULT_INSTANCE;
        this.sizeValue = 0;
        this.stampValue = 0;
        this.optionalIntList = Collections.emptyList();
    }

    /**
     * Parses wire data in place: defaults are set first, each tag is then dispatched until the end
     * of input, and unrecognized fields are copied into unknownFields.
     */
    public SignatureMessage(CodedInputStream input, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        this.initFields();
        ByteString.Output unknownFields = ByteString.newOutput();
        // Unrecognized fields are copied to a ByteString output as they are met, so that writeTo
        // can preserve them.
        CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownFields, 1);
        // mutableFlags records which repeated lists have been replaced by a fresh ArrayList, so
        // the shared empty defaults are never added to and each list is made unmodifiable once, in
        // finally.
        int mutableFlags = 0;
        boolean parsing = false;
        try {
            while(!parsing) {
                // Each tag is the field number shifted left by 3 plus the wire type: 8 is field 1
                // as a varint, 26 is field 3 length-delimited, and 0 means end of input.
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        parsing = true;
                        break;
                    case 8:
                        this.bitField0 |= 2;
                        this.heightValue = input.readInt32();
                        break;
                    case 16:
                        this.bitField0 |= 4;
                        this.widthValue = input.readInt32();
                        break;
                    case 26: {
                        SizeMessageBuilder subBuilder = null;
                        // When field 3 was already read, the new occurrence is merged into the
                        // earlier one through a builder instead of replacing it.
                        if ((this.bitField0 & 8) == 8) {
                            SizeMessage headerData = this.headerData;
                            subBuilder = SizeMessage.toBuilder(headerData);
                        }

                        this.headerData = (SizeMessage)input.readMessage(SizeMessage.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.headerData);
                            this.headerData = subBuilder.buildPartial();
                        }

                        this.bitField0 |= 8;
                        break;
                    }
                    case 34:
                        if ((mutableFlags & 32) != 32) {
                            this.itemHeaders = new ArrayList();
                            mutableFlags |= 32;
                        }

                        this.itemHeaders.add(input.readMessage(ItemMessage.PARSER, extensionRegistry));
                        break;
                    case 42: {
                        SizeMessageBuilder subBuilder = null;
                        if ((this.bitField0 & 32) == 32) {
                            SizeMessage sizeInfo = this.sizeInfo;
                            subBuilder = SizeMessage.toBuilder(sizeInfo);
                        }

                        this.sizeInfo = (SizeMessage)input.readMessage(SizeMessage.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.sizeInfo);
                            this.sizeInfo = subBuilder.buildPartial();
                        }

                        this.bitField0 |= 32;
                        break;
                    }
                    case 50: {
                        ConfigBuilder subBuilder = null;
                        if ((this.bitField0 & 128) == 128) {
                            ConfigMessage extraData = this.extraData;
                            subBuilder = new ConfigBuilder();
                            // The builder for field 6 is set up by hand, with both size
                            // sub-messages at their defaults, before the earlier value is merged
                            // in.
                            subBuilder.secondSize = subBuilder.firstSize = SizeMessage.DEFAULT_INSTANCE;
                            subBuilder.mergeFrom(extraData);
                        }

                        this.extraData = (ConfigMessage)input.readMessage(ConfigMessage.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.extraData);
                            this.extraData = subBuilder.buildPartial();
                        }

                        this.bitField0 |= 128;
                        break;
                    }
                    case 56:
                        this.bitField0 |= 256;
                        this.sizeValue = input.readInt32();
                        break;
                    case 64:
                        this.bitField0 |= 512;
                        this.stampValue = input.readInt32();
                        break;
                    case 72:
                        this.bitField0 |= 16;
                        this.pageCount = input.readInt32();
                        break;
                    case 80:
                        this.bitField0 |= 64;
                        this.flagValue = input.readInt32();
                        break;
                    case 88:
                        this.bitField0 |= 1;
                        this.version = input.readInt32();
                        break;
                    case 98:
                        if ((mutableFlags & 256) != 256) {
                            this.itemList = new ArrayList();
                            mutableFlags |= 256;
                        }

                        this.itemList.add(input.readMessage(SizeMessage.PARSER, extensionRegistry));
                        break;
                    // Field 13 accepts both encodings: 104 is a single unpacked varint and 106 is
                    // a length-delimited packed run.
                    case 104:
                        if ((mutableFlags & 512) != 512) {
                            this.packedIntList = new ArrayList<>();
                            mutableFlags |= 512;
                        }

                        this.packedIntList.add(input.readInt32());
                        break;
                    case 106: {
                        // pushLimit confines reading to the run's declared byte length, and
                        // popLimit restores the outer limit afterwards.
                        int limit = input.pushLimit(input.readInt32());
                        // A fresh list is created only when the run has bytes, so an empty run
                        // leaves the default empty list in place.
                        if ((mutableFlags & 512) != 512 && input.getBytesUntilLimit() > 0) {
                            this.packedIntList = new ArrayList();
                            mutableFlags |= 512;
                        }

                        while(input.getBytesUntilLimit() > 0) {
                            this.packedIntList.add(input.readInt32());
                        }

                        input.popLimit(limit);
                        break;
                    }
                    // Field 31 likewise accepts 248 unpacked and 250 packed.
                    case 248: {
                        if ((mutableFlags & 8192) != 8192) {
                            this.optionalIntList = new ArrayList<>();
                            mutableFlags |= 8192;
                        }

                        this.optionalIntList.add(input.readInt32());
                        break;
                    }
                    case 250: {
                        int limit = input.pushLimit(input.readInt32());
                        if ((mutableFlags & 8192) != 8192 && input.getBytesUntilLimit() > 0) {
                            this.optionalIntList = new ArrayList();
                            mutableFlags |= 8192;
                        }

                        while(input.getBytesUntilLimit() > 0) {
                            this.optionalIntList.add(input.readInt32());
                        }

                        input.popLimit(limit);
                        break;
                    }
                    default:
                        // parseUnknownField returning false ends the loop, as tag 0 does.
                        if (!this.parseUnknownField(input, unknownFieldsOutput, extensionRegistry, tag)) {
                            parsing = true;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly parsed message is attached to the exception, so callers can inspect what
            // was read.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            // Other I/O errors are rethrown as InvalidProtocolBufferException carrying the partial
            // message.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike: lists filled during parsing become
            // unmodifiable, and the collected unknown bytes are stored.
            if ((mutableFlags & 32) == 32) {
                this.itemHeaders = Collections.unmodifiableList(this.itemHeaders);
            }

            if ((mutableFlags & 256) == 256) {
                this.itemList = Collections.unmodifiableList(this.itemList);
            }

            if ((mutableFlags & 512) == 512) {
                this.packedIntList = Collections.unmodifiableList(this.packedIntList);
            }

            if ((mutableFlags & 8192) == 8192) {
                this.optionalIntList = Collections.unmodifiableList(this.optionalIntList);
            }

            // A failing flush is ignored, and unknownFields is still set from whatever reached the
            // output.
            try {
                unknownFieldsOutput.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = unknownFields.toByteString();
            }

            this.makeImmutable();
        }
    }
}
