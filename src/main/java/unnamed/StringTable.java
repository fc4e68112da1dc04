/*
 * Protobuf message holding one repeated length-delimited field (field 1) in items, plus unknown
 * fields kept as raw bytes. The stream constructor fills both. getSerializedSize computes and
 * caches the encoded length, and writeTo emits each item under tag 1 and then the unknown bytes.
 * Builders come from newBuilderForType, or from toBuilder, which also merges this message in.
 * DEFAULT_INSTANCE holds the empty item list.
 */
package unnamed;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;

public final class StringTable extends AbstractMessage {
    public static final ProviderFactory parser = new ProviderFactory(1);
    public static final StringTable DEFAULT_INSTANCE;
    public ItemCollection2 items;
    public byte memoizedIsInitialized;
    public int memoizedSize;
    public final ByteString unknownFields;

    static {
        StringTable table = new StringTable();
        DEFAULT_INSTANCE = table;
        table.items = ItemList.EMPTY;
    }

    /**
     * A memo value of -1 means not yet computed, for both the initialization flag and the size.
     */
    public StringTable() {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }

    public StringTable(StringTableBuilder builder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    public StringTable(CodedReader reader) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.items = ItemList.EMPTY;
        boolean done = false;
        boolean itemsMutable = false;
        ByteString.Output unknownFieldsBuilder = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(unknownFieldsBuilder, 1);
        try {
            while (!done) {
                int tag = reader.readTag();
                if (tag != 0) {
                    // Tag 10 is field 1 with wire type 2. The first entry replaces the shared
                    // empty list with a new ItemList, so entries are never added to
                    // ItemList.EMPTY.
                    if (tag == 10) {
                        ItemEntry entry = reader.readItem();
                        if (!itemsMutable) {
                            this.items = new ItemList();
                            itemsMutable = true;
                        }
                        this.items.addListener(entry);
                        continue;
                    }
                    // Other tags are copied into the unknown-field output; tag 0 (end of input),
                    // or skipField returning false, ends the loop.
                    if (reader.skipField(tag, output)) {
                        continue;
                    }
                }
                done = true;
            }
        } catch (InvalidProtocolBufferException e) {
            // Both failure paths attach this partially built object to the exception as
            // unfinishedMessage before throwing.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException e1 = new InvalidProtocolBufferException(e.getMessage());
            e1.unfinishedMessage = this;
            throw e1;
        } finally {
            // The finally block runs on success and on error, so a parsed item list always passes
            // through getSummary and unknownFields is always assigned, even when the flush fails.
            if (itemsMutable) {
                this.items = this.items.getSummary();
            }
            try {
                output.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = unknownFieldsBuilder.toByteString();
            }
        }
    }

    @Override
    public boolean isInitialized() {
        // No field is required, so the check always succeeds and the flag is only cached.
        if (this.memoizedIsInitialized == 1) {
            return true;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        // Each item costs its length varint plus its bytes, and adding items.size() counts one
        // byte per item for the one-byte tag. Items of 3 and 200 bytes give (1+3) + (2+200) + 2 =
        // 208.
        for (int i = 0; i < this.items.size(); i++) {
            ByteString entry = this.items.getEntry(i);
            int tagSize = CodedOutputStream.computeUInt32SizeNoTag(entry.size());
            size2 += tagSize + entry.size();
        }
        size = size2 + this.items.size() + this.unknownFields.size();
        this.memoizedSize = size;
        return size;
    }

    @Override
    public AbstractBuilder newBuilderForType() {
        StringTableBuilder builder = new StringTableBuilder(1);
        builder.items = ItemList.EMPTY;
        return builder;
    }

    @Override
    public AbstractBuilder toBuilder() {
        StringTableBuilder builder = new StringTableBuilder(1);
        builder.items = ItemList.EMPTY;
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) {
        getSerializedSize();
        for (int i = 0; i < this.items.size(); i++) {
            ByteString item = this.items.getEntry(i);
            codedOutputStream.writeTag(1, 2);
            codedOutputStream.writeLengthNoTag(item.size());
            codedOutputStream.writeBytes(item);
        }
        codedOutputStream.writeBytes(this.unknownFields);
    }
}
