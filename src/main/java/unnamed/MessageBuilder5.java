/*
 * Protobuf-style builder for RecordMessage with four scalar fields (kind, level, payload, mode)
 * and two repeated lists. In bitField, bits 1, 2, 4 and 8 record which scalars were set. Bits 16
 * and 32 record that items or extraItems is a private mutable copy owned by this builder. build is
 * buildPartial plus an initialization check. mergeFromInput parses from a CodedReader and merges
 * the result, even when parsing fails partway.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class MessageBuilder5 extends MessageBuilderBase implements ScanResultProvider {
    public int bitField;
    public int kind;
    public int level;
    public Object payload;
    public RecordMode mode;
    public List items;
    public List extraItems;

    /**
     * Defaults: kind 1, level 0, payload "", mode NONE, bitField 0. Both lists start as the shared
     * immutable empty list.
     */
    public static MessageBuilder5 create() {
        MessageBuilder5 builder = new MessageBuilder5();
        builder.kind = 1;
        builder.payload = "";
        builder.mode = RecordMode.NONE;
        builder.extraItems = Collections.EMPTY_LIST;
        builder.items = builder.extraItems;
        return builder;
    }

    @Override
    public final Object clone() {
        // Copies by snapshotting this builder's state as a message and merging that message into a
        // fresh builder.
        MessageBuilder5 builder5 = create();
        builder5.mergeFrom(buildPartial());
        return builder5;
    }

    @Override
    public final ParsedMessage build() {
        RecordMessage partial = buildPartial();
        partial.checkInitialized();
        return partial;
    }

    @Override
    public final MessageBuilderBase mergeFromInput(CodedReader codedReader, ParseOptions parseOptions) throws InvalidProtocolBufferException {
        RecordMessage parsed = null;
        try {
            parsed = new RecordMessage(codedReader);
        } catch (InvalidProtocolBufferException e) {
            // The exception carries the partially parsed message. The finally block merges it
            // before the exception propagates, so fields read before the error are kept.
            parsed = (RecordMessage) e.a;
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }

    @Override
    public final MessageBuilderBase mergeFromMessage(MessageBase message) {
        mergeFrom((RecordMessage) message);
        return this;
    }

    public final RecordMessage buildPartial() {
        RecordMessage obj = new RecordMessage(this);
        int flags = this.bitField;
        int bits = 0;
        // Only presence bits move into the message; values are always copied, so unset fields
        // carry builder defaults. For example, bitField 5 yields message bits 5, with level still
        // 0.
        if ((flags & 1) == 1) {
            bits = 1;
        }
        obj.kind = this.kind;
        if ((flags & 2) == 2) {
            bits |= 2;
        }
        obj.level = this.level;
        if ((flags & 4) == 4) {
            bits |= 4;
        }
        obj.payload = this.payload;
        if ((flags & 8) == 8) {
            bits |= 8;
        }
        obj.mode = this.mode;
        if ((flags & 16) == 16) {
            // Wrapping the list as unmodifiable and clearing bit 16 hands the list to the message.
            // A later merge into this builder must then copy before appending, so the built
            // message never changes.
            this.items = Collections.unmodifiableList(this.items);
            this.bitField &= -17;
        }
        obj.items = this.items;
        if ((this.bitField & 32) == 32) {
            this.extraItems = Collections.unmodifiableList(this.extraItems);
            this.bitField &= -33;
        }
        obj.extraItems = this.extraItems;
        obj.bitField = bits;
        return obj;
    }

    public final void mergeFrom(RecordMessage other) {
        // The default instance contributes nothing, so merging it is skipped.
        if (other == RecordMessage.DEFAULT_INSTANCE) {
            return;
        }

        int flags = other.bitField;
        if ((flags & 1) == 1) {
            int value = other.kind;
            this.bitField |= 1;
            this.kind = value;
        }
        if ((flags & 2) == 2) {
            int value = other.level;
            this.bitField |= 2;
            this.level = value;
        }
        if ((flags & 4) == 4) {
            this.bitField |= 4;
            this.payload = other.payload;
        }
        if ((flags & 8) == 8) {
            RecordMode mode = other.mode;
            // A mode marked as set but null throws NullPointerException instead of being stored.
            if (mode != null) {
                this.bitField |= 8;
                this.mode = mode;
            } else {
                throw new NullPointerException();
            }
        }

        if (!other.items.isEmpty()) {
            // An empty list here adopts the other message's list without copying and leaves bit 16
            // clear. The next non-empty merge therefore copies it into a new ArrayList before
            // calling addAll.
            if (this.items.isEmpty()) {
                this.items = other.items;
                this.bitField &= -17;
            } else {
                if ((this.bitField & 16) != 16) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 16;
                }
                this.items.addAll(other.items);
            }
        }
        if (!other.extraItems.isEmpty()) {
            if (this.extraItems.isEmpty()) {
                this.extraItems = other.extraItems;
                this.bitField &= -33;
            } else {
                if ((this.bitField & 32) != 32) {
                    this.extraItems = new ArrayList(this.extraItems);
                    this.bitField |= 32;
                }
                this.extraItems.addAll(other.extraItems);
            }
        }
        // Unknown fields accumulate, with this builder's fields first and the merged message's
        // fields after.
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }
}
