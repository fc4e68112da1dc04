/*
 * Protocol buffer lite message holding a repeated field 1 of ItemMessage entries plus the raw
 * bytes of any fields it does not know. The parsing constructor fills both from a CodedReader, and
 * writeTo emits the items again followed by those raw bytes, so unknown fields survive a round
 * trip. Initialization and serialized size are each computed once and cached in the two memoized
 * fields.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;

public final class ItemListMessage extends LiteMessage {
    public static final ProviderFactory PARSER = new ProviderFactory(0);
    public static final ItemListMessage DEFAULT_INSTANCE = new ItemListMessage();
    /**
     * -1 means not yet checked; 0 and 1 cache false and true.
     */
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    public final ByteString unknownFields;
    public List items;

    static {
        // The no-argument constructor leaves items unset, so the shared default instance gets the
        // immutable empty list here.
        DEFAULT_INSTANCE.items = Collections.EMPTY_LIST;
    }

    public ItemListMessage() {
        this.unknownFields = ByteString.EMPTY;
    }

    public ItemListMessage(ItemListMessageBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    public ItemListMessage(CodedReader codedReader, ParseOptions parseOptions) throws InvalidProtocolBufferException {
        this.items = Collections.EMPTY_LIST;
        // Fields this class does not recognize are copied into this buffer through skipField and
        // end up as unknownFields.
        ByteString.Output unknownFieldSetBuilder = ByteString.newOutput();
        MessageOutput output = MessageOutput.newInstance(unknownFieldSetBuilder, 1);
        boolean done = false;
        boolean itemsMutable = false;
        try {
            while (!done) {
                try {
                    int tag = codedReader.readTag();
                    // A tag of 0 marks the end of the input.
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 10) {
                        // The list is created on the first item only, so a message with no items
                        // keeps the shared empty list.
                        if (!itemsMutable) {
                            this.items = new ArrayList<>();
                            itemsMutable = true;
                        }
                        this.items.add(codedReader.readMessage(ItemMessage.PARSER, parseOptions));
                    } else if (!codedReader.skipField(tag, output)) {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                    invalidProtocolBufferException.a = this;
                    throw invalidProtocolBufferException;
                } catch (IOException e) {
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
                    invalidProtocolBufferException.a = this;
                    throw invalidProtocolBufferException;
                }
            }
        } finally {
            // Runs even when parsing fails, so the list is made read-only and unknownFields is set
            // in every case; a flush failure is ignored.
            if (itemsMutable) {
                this.items = Collections.unmodifiableList(this.items);
            }
            try {
                output.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = unknownFieldSetBuilder.toByteString();
            }
        }
    }

    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == (byte) 1) {
            return true;
        }
        if (b == (byte) 0) {
            return false;
        }
        // The first item not initialized fixes the cached result to false.
        for (int i = 0; i < this.items.size(); i++) {
            if (!((ItemMessage) this.items.get(i)).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int total = 0;
        for (int i = 0; i < this.items.size(); i++) {
            // Each item's size includes its field-1 tag and length prefix; the unknown bytes are
            // added as they are.
            total += MessageOutput.computeMessageSize(1, (ParsedMessage) this.items.get(i));
        }
        this.memoizedSerializedSize = this.unknownFields.size() + total;
        return this.memoizedSerializedSize;
    }

    @Override
    public final LiteMessageBuilder newBuilderForType() {
        ItemListMessageBuilder builder = new ItemListMessageBuilder(0);
        builder.items = Collections.emptyList();
        return builder;
    }

    @Override
    public final LiteMessageBuilder toBuilder() {
        // Starts from an empty builder and merges this message's content into it.
        ItemListMessageBuilder builder = new ItemListMessageBuilder(0);
        builder.items = Collections.emptyList();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(MessageOutput output) {
        // Called for its side effect of filling the size caches before items are written with
        // their length prefixes.
        getSerializedSize();
        for (int i = 0; i < this.items.size(); i++) {
            output.writeMessage(1, (ParsedMessage) this.items.get(i));
        }
        // Unknown fields are written after all items, so any that arrived interleaved come back
        // grouped at the end.
        output.writeRawBytes(this.unknownFields);
    }
}
