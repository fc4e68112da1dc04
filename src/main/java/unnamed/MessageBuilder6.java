/*
 * Builds ItemMessage objects field by field, as a protobuf-lite builder. Bits 1, 2, 4 and 8 of
 * bitField mark amount, rate, flagged and kind as set, and become the message's own presence bits
 * in buildPartial. Bits 16 and 32 instead mean the builder owns a mutable copy of items or notes.
 * buildPartial freezes those lists and clears the bits, so the next merge copies before appending.
 * Messages come in either from another ItemMessage or by parsing a CodedReader, and both paths end
 * in the field-by-field merge.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class MessageBuilder6 extends ExtendableMessageBuilder {
    /**
     * Bits 1, 2, 4 and 8 mark set scalar fields; 16 and 32 mark owned mutable items and notes
     * lists.
     */
    public int bitField;
    public int amount;
    public int rate;
    public boolean flagged;
    public InvalidKind kind;
    public List items;
    public List notes;

    public static MessageBuilder6 newBuilder() {
        MessageBuilder6 messageBuilder6 = new MessageBuilder6();
        messageBuilder6.kind = InvalidKind.INV;
        // Both lists start as the shared empty list, which the merge replaces or copies rather
        // than appending to.
        messageBuilder6.notes = messageBuilder6.items = Collections.EMPTY_LIST;
        return messageBuilder6;
    }

    @Override
    public final Object clone() {
        MessageBuilder6 messageBuilder6 = newBuilder();
        // The copy goes through buildPartial, which freezes this builder's lists, so both builders
        // end up sharing unmodifiable lists.
        messageBuilder6.mergeFrom(buildPartial());
        return messageBuilder6;
    }

    @Override
    public final LiteMessage build() {
        ItemMessage itemMessageBuildPartial = buildPartial();
        // Fails with UninitializedMessageException if the partial message reports itself not
        // initialized.
        if (itemMessageBuildPartial.isInitialized()) {
            return itemMessageBuildPartial;
        }
        throw new UninitializedMessageException();
    }

    @Override
    public final MessageBuilder mergeFrom(CodedReader input, ParseOptions extensionRegistry) throws InvalidProtocolBufferException {
        ItemMessage itemMessage = null;
        ItemMessage t;
        try {
            try {
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                ItemMessage.PARSER.getClass();
                t = new ItemMessage(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // keep the partially parsed message so it can still be merged
                itemMessage = (ItemMessage) e.unfinishedMessage;
                throw e;
            }
        } catch (Throwable th) {
            // On a parse error, whatever was read before the failure is still merged before the
            // exception is rethrown.
            if (itemMessage != null) {
                mergeFrom(itemMessage);
            }
            throw th;
        }
        mergeFrom(t);
        return this;
    }

    @Override
    public final MessageBuilder mergeFrom(ProtoMessage message) {
        mergeFrom((ItemMessage) message);
        return this;
    }

    /**
     * Example: bitField 19 (1+2+16) gives the message presence bits 3, wraps items as unmodifiable
     * and leaves this builder's bitField at 3.
     */
    public final ItemMessage buildPartial() {
        ItemMessage itemMessage = new ItemMessage(this);
        int i = this.bitField;
        int i2 = (i & 1) == 1 ? 1 : 0;
        itemMessage.amount = this.amount;
        if ((i & 2) == 2) {
            i2 |= 2;
        }
        itemMessage.rate = this.rate;
        if ((i & 4) == 4) {
            i2 |= 4;
        }
        itemMessage.flagged = this.flagged;
        if ((i & 8) == 8) {
            i2 |= 8;
        }
        itemMessage.kind = this.kind;
        if ((i & 16) == 16) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField &= -17;
        }
        itemMessage.items = this.items;
        if ((this.bitField & 32) == 32) {
            this.notes = Collections.unmodifiableList(this.notes);
            this.bitField &= -33;
        }
        itemMessage.notes = this.notes;
        itemMessage.bitField = i2;
        return itemMessage;
    }

    public final void mergeFrom(ItemMessage itemMessage) {
        // The default instance carries nothing, so it is skipped, including its extensions and
        // unknown fields.
        if (itemMessage == ItemMessage.DEFAULT_INSTANCE) {
            return;
        }
        int i = itemMessage.bitField;
        if ((i & 1) == 1) {
            int i2 = itemMessage.amount;
            this.bitField |= 1;
            this.amount = i2;
        }
        if ((i & 2) == 2) {
            int i3 = itemMessage.rate;
            this.bitField |= 2;
            this.rate = i3;
        }
        if ((i & 4) == 4) {
            boolean z = itemMessage.flagged;
            this.bitField |= 4;
            this.flagged = z;
        }
        if ((i & 8) == 8) {
            InvalidKind invalidKind = itemMessage.kind;
            invalidKind.getClass();
            this.bitField |= 8;
            this.kind = invalidKind;
        }
        // An empty builder list just takes the incoming list without owning it; otherwise the list
        // is copied once into an ArrayList, bit 16 is set, and the new entries are appended.
        if (!itemMessage.items.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items = itemMessage.items;
                this.bitField &= -17;
            } else {
                if ((this.bitField & 16) != 16) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 16;
                }
                this.items.addAll(itemMessage.items);
            }
        }
        if (!itemMessage.notes.isEmpty()) {
            if (this.notes.isEmpty()) {
                this.notes = itemMessage.notes;
                this.bitField &= -33;
            } else {
                if ((this.bitField & 32) != 32) {
                    this.notes = new ArrayList(this.notes);
                    this.bitField |= 32;
                }
                this.notes.addAll(itemMessage.notes);
            }
        }
        mergeExtensionFields(itemMessage);
        // Unknown fields are kept by appending the incoming ones after the builder's own.
        this.unknownFields = this.unknownFields.concat(itemMessage.unknownFields);
    }
}
