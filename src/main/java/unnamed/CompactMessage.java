/*
 * A protocol buffer message built on the protobuf runtime bundled with Kotlin reflection. It has
 * an optional int32 field 1 that defaults to 6, a repeated field 2 of ConfigMessage, a repeated
 * int32 field 31, extensions, and preserved unknown fields. The parsing constructor reads tags
 * until the input ends, freezes the lists and keeps unrecognized bytes. getSerializedSize computes
 * the encoded length once and caches it. writeTo calls it first, then writes fields 1, 2 and 31,
 * extensions below 19000 and the unknown bytes. Builders come from CompactMessageBuilder.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;

public final class CompactMessage extends ExtendableProtoMessage {
    public static final ProtoParser PARSER = new ProtoParser(0);
    public static final CompactMessage DEFAULT_INSTANCE = new CompactMessage();
    /**
     * Memo for isInitialized: -1 means not checked yet, 0 means false and 1 means true.
     */
    public byte initialized = -1;
    /**
     * Encoded length, -1 until getSerializedSize first runs.
     */
    public int serializedSize = -1;
    public final ProtoBytes unknownFields;
    public int type;
    public List items;
    public List ints;
    /**
     * Bit 0 records that field 1 was present. type is written only when the bit is set, even if it
     * equals the default 6.
     */
    public int bitField;

    static {
        // The default instance keeps bitField at 0, so it writes no field 1 despite type 6. Its
        // lists are the shared empty list.
        DEFAULT_INSTANCE.type = 6;
        List list = Collections.EMPTY_LIST;
        DEFAULT_INSTANCE.items = list;
        DEFAULT_INSTANCE.ints = list;
    }

    public CompactMessage() {
        this.unknownFields = ProtoBytes.EMPTY;
    }

    public CompactMessage(CompactMessageBuilder builder) {
        super(builder);
        this.unknownFields = builder.unknownFields;
    }

    public CompactMessage(ProtoReader input, ProtoExtensions extensions) {
        try {
            this.type = 6;
            this.ints = this.items = Collections.EMPTY_LIST;
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsWriter = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
            // Bit 2 marks that items, and bit 4 that ints, were replaced by a fresh ArrayList
            // during this parse. Each list is therefore created at most once and frozen in
            // finally.
            int mutableBits = 0;
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left by 3 plus the wire type. 8 is field 1
                    // as a varint, 18 is field 2 length-delimited, 248 is field 31 as a varint and
                    // 250 is field 31 packed. Tag 0 ends the input.
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 8) {
                            this.bitField |= 1;
                            this.type = input.readInt32();
                            continue;
                        }
                        if (tag == 18) {
                            if ((mutableBits & 2) != 2) {
                                this.items = new ArrayList<>();
                                mutableBits |= 2;
                            }
                            this.items.add(input.readMessage(ConfigMessage.PARSER, extensions));
                            continue;
                        }
                        if (tag == 248) {
                            if ((mutableBits & 4) != 4) {
                                this.ints = new ArrayList<>();
                                mutableBits |= 4;
                            }
                            this.ints.add(Integer.valueOf(input.readInt32()));
                            continue;
                        }
                        if (tag == 250) {
                            // Packed list of ints
                            int limit = input.pushLimit(input.readInt32());
                            // A packed block of length 0 creates no list, so ints stays the shared
                            // empty list.
                            if ((mutableBits & 4) != 4 && input.getBytesUntilLimit() > 0) {
                                this.ints = new ArrayList<>();
                                mutableBits |= 4;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                this.ints.add(Integer.valueOf(input.readInt32()));
                            }
                            input.popLimit(limit);
                            continue;
                        }
                        // Unrecognized tags are copied into unknownFieldsWriter. When
                        // parseUnknownField returns false, the loop stops as it does on tag 0.
                        if (parseUnknownField(input, unknownFieldsWriter, extensions, tag)) {
                            continue;
                        }
                    }
                    done = true;
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly built message is attached to the exception so that callers can see
                // what was read before the failure.
                e.unfinishedMessage = this;
                throw e;
            } catch (IOException e) {
                InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                wrapped.unfinishedMessage = this;
                throw wrapped;
            } finally {
                // Runs after success and after failure alike. A partly parsed message still ends
                // with unmodifiable lists and with the unknown bytes captured so far.
                if ((mutableBits & 2) == 2) {
                    this.items = Collections.unmodifiableList(this.items);
                }
                if ((mutableBits & 4) == 4) {
                    this.ints = Collections.unmodifiableList(this.ints);
                }
                try {
                    unknownFieldsWriter.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final ProtoMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final boolean isInitialized() {
        byte initialized = this.initialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        // Valid only if every nested item and all extensions are initialized. Either outcome is
        // memoized.
        for (int i = 0; i < this.items.size(); i++) {
            if (!((ConfigMessage) this.items.get(i)).isInitialized()) {
                this.initialized = 0;
                return false;
            }
        }
        if (!extensionsAreInitialized()) {
            this.initialized = 0;
            return false;
        }
        this.initialized = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        int n = this.serializedSize;
        if (n != -1) {
            return n;
        }
        // Field 1 counts only when its presence bit is set, matching writeTo.
        n = (this.bitField & 1) == 1 ? CodedOutputStream.computeInt32Size(1, this.type) : 0;
        for (int i = 0; i < this.items.size(); ++i) {
            n += CodedOutputStream.computeMessageSize(2, (ProtoMessage) this.items.get(i));
        }
        int intsSize = 0;
        for (int i = 0; i < this.ints.size(); ++i) {
            intsSize += CodedOutputStream.computeInt32SizeNoTag((Integer) this.ints.get(i));
        }
        // Each value of field 31 is written unpacked, and its tag 248 takes two varint bytes.
        // Three ints 1, 2 and 300 therefore cost 3*2 + 1 + 1 + 2 = 10 bytes.
        n = this.ints.size() * 2 + (n + intsSize);
        n = extensionsSerializedSize() + n;
        return this.serializedSize = this.unknownFields.size() + n;
    }

    @Override
    public final ProtoMessageBuilder newBuilderForType() {
        return CompactMessageBuilder.create();
    }

    @Override
    public final ProtoMessageBuilder toBuilder() {
        CompactMessageBuilder builder = CompactMessageBuilder.create();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
        // Fills the size cache before any bytes are written.
        this.getSerializedSize();
        ExtensionWriter extensionWriter = new ExtensionWriter(this);

        if ((this.bitField & 1) == 1) {
            output.writeInt32(1, this.type);
        }
        int i = 0;
        for (int j = 0; j < this.items.size(); j++) {
            output.writeMessage(2, (ProtoMessage) this.items.get(j));
        }
        for (; i < this.ints.size(); i++) {
            // Field 31 is written unpacked, one tag per value, even when it was read in packed
            // form.
            output.writeInt32(31, (Integer) this.ints.get(i));
        }
        extensionWriter.writeUntil(19000, output);
        output.writeRawBytes(this.unknownFields);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
