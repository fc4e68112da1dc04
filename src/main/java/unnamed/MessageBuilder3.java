/*
 * Builds Message3 values with copy-on-write handling of the items list and a presence bit for
 * order. Builder bit 0 means items is a private ArrayList this builder may append to, and builder
 * bit 1 means order was set. buildPartial freezes the list and hands it to the message,
 * mergeMessage folds another message in, and the mergeFrom overloads feed parsed or given messages
 * through mergeMessage.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class MessageBuilder3 extends LiteMessageBuilder implements LiteMessageView {
    public int bitField0;
    public List items;
    public int order;

    /**
     * Starts with a shared empty list and order -1, both flag bits clear, so the first merge can
     * adopt another list without copying.
     */
    public static MessageBuilder3 create() {
        MessageBuilder3 builder = new MessageBuilder3();
        builder.items = Collections.EMPTY_LIST;
        builder.order = -1;
        return builder;
    }

    @Override
    public final Object clone() {
        // buildPartial also freezes this builder's list, so the original copies before its next
        // append.
        MessageBuilder3 builder = create();
        builder.mergeMessage(this.buildPartial());
        return builder;
    }

    @Override
    public final LiteMessage build() {
        Message3 message = this.buildPartial();
        if (message.isInitialized()) {
            return message;
        } else {
            // Thrown when buildPartial yields a message whose isInitialized check fails.
            throw new UninitializedMessageException();
        }
    }

    @Override
    public final LiteMessageBuilder mergeFrom(MessageInput input, ExtensionLookup extensions) throws InvalidProtocolBufferException {
        Message3 parsed;
        Message3 partial = null;

        try {
            parsed = new Message3(input, extensions);
        } catch (InvalidProtocolBufferException e) {
            // On a parse failure, the value held by the exception is cast and kept so the finally
            // block can merge it before the exception propagates.
            partial = (Message3)e.a;
            throw e;
        } finally {
            // Keep whatever was read before a parse failure.
            if (partial != null) {
                this.mergeMessage(partial);
            }

        }

        this.mergeMessage(parsed);
        return this;
    }

    @Override
    public final LiteMessageBuilder mergeFrom(GeneratedLiteMessage other) {
        this.mergeMessage((Message3)other);
        return this;
    }

    public final Message3 buildPartial() {
        Message3 message = new Message3(this);
        int fromBits = this.bitField0;
        int toBits = 0;
        if ((fromBits & 1) == 1) {
            // Once shared with the message, the list must not change, so it is wrapped
            // unmodifiable and bit 0 is cleared; a later merge then copies into a new ArrayList.
            this.items = Collections.unmodifiableList(this.items);
            this.bitField0 &= -2;
        }

        message.items = this.items;
        // Builder bit 2 (order set) becomes message bit 1.
        if ((fromBits & 2) == 2) {
            toBits = 1;
        }

        message.order = this.order;
        message.bitField0 = toBits;
        return message;
    }

    public final void mergeMessage(Message3 other) {
        if (other == Message3.EMPTY_INSTANCE) {
            return;
        }

        if (!other.items.isEmpty()) {
            // Adopting the other list shares it, so bit 0 stays clear and any further addition
            // copies it first; e.g. items [a] merged with [b] becomes a new ArrayList [a, b] with
            // bit 0 set.
            if (this.items.isEmpty()) {
                this.items = other.items;
                this.bitField0 &= -2;
            } else {
                if ((this.bitField0 & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField0 |= 1;
                }

                this.items.addAll(other.items);
            }
        }

        // The message's bit 0 marks order as present; only then is it copied and builder bit 1
        // set.
        if ((other.bitField0 & 1) == 1) {
            int otherOrder = other.order;
            this.bitField0 |= 2;
            this.order = otherOrder;
        }

        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }
}
