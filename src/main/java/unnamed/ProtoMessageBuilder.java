/*
 * Builder for CompactMessage that holds an int type, which defaults to 6, and two lists. Bit 1 of
 * bitField records that type was set. Bits 2 and 4 mark that items or ints is this builder's own
 * mutable copy. Merging shares an incoming list while the builder's own is empty, and otherwise
 * copies to an ArrayList before appending. buildPartial freezes any owned list as unmodifiable and
 * clears its bit, so a later merge copies again instead of changing a built message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class ProtoMessageBuilder extends AbstractMessageBuilder {

    public int bitField;
    public int type;
    public List items;
    public List ints;

    public static ProtoMessageBuilder create() {
        ProtoMessageBuilder builder = new ProtoMessageBuilder();
        builder.type = 6;
        // Starting from the shared empty lists with no bits set lets the first merge adopt a
        // message's list without copying.
        builder.items = Collections.EMPTY_LIST;
        builder.ints = Collections.EMPTY_LIST;
        return builder;
    }

    @Override
    public Object clone() {
        ProtoMessageBuilder copy = create();
        // buildPartial freezes this builder's lists, so the copy shares them read-only until a
        // merge forces its own copy.
        copy.mergeFrom(buildPartial());
        return copy;
    }

    @Override
    public ParsedMessage build() {
        CompactMessage message = buildPartial();
        // Throws UninitializedMessageException when isInitialized fails; buildPartial itself does
        // no such check.
        if (message.isInitialized()) {
            return message;
        }
        throw new UninitializedMessageException();
    }

    @Override
    public AbstractBuilder mergeFrom(CodedReader input, ParseOptions options) throws InvalidProtocolBufferException {
        CompactMessage parsed = null;
        try {
            parsed = new CompactMessage(input, options);
        } catch (InvalidProtocolBufferException e) {
            // keep whatever was read before the failure
            parsed = (CompactMessage) e.unfinishedMessage;
            throw e;
        } finally {
            // Runs on both paths, so a fully parsed message or the partial one from a failure is
            // merged before the method returns or rethrows.
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }

    @Override
    public AbstractBuilder mergeFrom(AbstractMessage message) {
        mergeFrom((CompactMessage) message);
        return this;
    }

    public final CompactMessage buildPartial() {
        int fromBits = 1;
        CompactMessage message = new CompactMessage(this);
        int bits = this.bitField;
        // Only bit 1, meaning type was set, carries into the message's bitField; bits 2 and 4 stay
        // with the builder.
        if ((bits & 1) != 1) {
            fromBits = 0;
        }
        message.type = this.type;
        if ((bits & 2) == 2) {
            this.items = Collections.unmodifiableList(this.items);
            // Masking with -3 clears bit 2, so 7 becomes 5; the -5 below clears bit 4 the same
            // way.
            this.bitField &= -3;
        }
        message.items = this.items;
        if ((this.bitField & 4) == 4) {
            this.ints = Collections.unmodifiableList(this.ints);
            this.bitField &= -5;
        }
        message.ints = this.ints;
        message.bitField = fromBits;
        return message;
    }

    public final void mergeFrom(CompactMessage message) {
        // Merging the default instance changes nothing.
        if (message == CompactMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((message.bitField & 1) == 1) {
            int value = message.type;
            this.bitField |= 1;
            this.type = value;
        }
        if (!message.items.isEmpty()) {
            // Adopting the message's list shares it, so bit 2 is cleared to force a copy before
            // any later append.
            if (this.items.isEmpty()) {
                this.items = message.items;
                this.bitField &= -3;
            } else {
                if ((this.bitField & 2) != 2) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 2;
                }
                this.items.addAll(message.items);
            }
        }
        if (!message.ints.isEmpty()) {
            if (this.ints.isEmpty()) {
                this.ints = message.ints;
                this.bitField &= -5;
            } else {
                if ((this.bitField & 4) != 4) {
                    this.ints = new ArrayList(this.ints);
                    this.bitField |= 4;
                }
                this.ints.addAll(message.ints);
            }
        }
        mergeExtensionFields(message);
        // The message's unknown fields are concatenated after this builder's.
        this.unknownFields = this.unknownFields.concat(message.unknownFields);
    }
}
