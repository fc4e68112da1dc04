/*
 * Protocol-buffer style builder for MessageValue that records in presentBits which fields are set.
 * mergeFromMessage copies only the fields flagged in the source's bitField0, merges nested
 * messages and appends repeated items. buildPartial copies every field into a new MessageValue and
 * translates the builder's bits into the message's bit layout. build adds an initialization check,
 * and clone round-trips through buildPartial. Builder bit 256 is not a presence flag: it marks
 * repeatedValues as a private mutable copy, which moves the last two presence bits up by one
 * position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class MessageBuilder2 extends AbstractMessageBuilder implements MessageOrBuilder {

    /** Bits recording which fields have been set. */
    public int presentBits;
    public ValueType type;
    public long longValue;
    public float floatValue;
    public double doubleValue;
    public int intValue;
    public int sint32Value;
    public int fixed32Value;
    public NestedMessage nestedValue;
    public List repeatedValues;
    public int variantValue;
    public int extraValue;

    /**
     * Starts with type BYTE, the default nested message and an empty immutable list, with no
     * presence bits set.
     */
    public static MessageBuilder2 newBuilder() {
        MessageBuilder2 messageBuilder2 = new MessageBuilder2();
        messageBuilder2.type = ValueType.BYTE;
        messageBuilder2.nestedValue = NestedMessage.DEFAULT_INSTANCE;
        messageBuilder2.repeatedValues = Collections.emptyList();
        return messageBuilder2;
    }

    @Override
    public final Object clone() {
        MessageBuilder2 messageBuilder2 = newBuilder();
        // buildPartial freezes this builder's list first, so the clone starts out sharing that
        // list and copies it before its own first append.
        messageBuilder2.mergeFromMessage(buildPartial());
        return messageBuilder2;
    }

    @Override
    public final MessageLite build() {
        MessageValue messageValue = buildPartial();
        if (messageValue.isInitialized()) {
            return messageValue;
        }
        // Only build rejects an uninitialized message; buildPartial returns the value without that
        // check.
        throw new UninitializedMessageException();
    }

    public final MessageValue buildPartial() {
        MessageValue messageValue = new MessageValue(this);
        int i = this.presentBits;
        // Builder bits 1 to 128 map to the same message bits, and builder bits 512 and 1024 become
        // message bits 256 and 512. Example: presentBits 1|512 gives bitField0 1|256.
        int i2 = (i & 1) != 1 ? 0 : 1;
        messageValue.kind = this.type;
        if ((i & 2) == 2) {
            i2 |= 2;
        }
        messageValue.longValue = this.longValue;
        if ((i & 4) == 4) {
            i2 |= 4;
        }
        messageValue.floatValue = this.floatValue;
        if ((i & 8) == 8) {
            i2 |= 8;
        }
        messageValue.doubleValue = this.doubleValue;
        if ((i & 16) == 16) {
            i2 |= 16;
        }
        messageValue.int5 = this.intValue;
        if ((i & 32) == 32) {
            i2 |= 32;
        }
        messageValue.int6 = this.sint32Value;
        if ((i & 64) == 64) {
            i2 |= 64;
        }
        messageValue.int7 = this.fixed32Value;
        if ((i & 128) == 128) {
            i2 |= 128;
        }
        messageValue.nested = this.nestedValue;
        // Freezing the list and clearing bit 256 make a later append copy the list instead of
        // changing the list the built message now holds.
        if ((this.presentBits & 256) == 256) {
            this.repeatedValues = Collections.unmodifiableList(this.repeatedValues);
            this.presentBits &= -257;
        }
        messageValue.items = this.repeatedValues;
        if ((i & 512) == 512) {
            i2 |= 256;
        }
        messageValue.int11 = this.variantValue;
        if ((i & 1024) == 1024) {
            i2 |= 512;
        }
        messageValue.int10 = this.extraValue;
        messageValue.bitField0 = i2;
        return messageValue;
    }

    @Override
    public final AbstractMessageBuilder mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        MessageValue messageValue = null;
        try {
            try {
                MessageValue parsed = new MessageValue(codedInputStream, extensionRegistry);
                mergeFromMessage(parsed);
                return this;
            } catch (InvalidProtocolBufferException e) {
                // The exception carries the partly parsed message, which the outer handler merges
                // before rethrowing, so fields read before the error stay in the builder.
                messageValue = (MessageValue) e.a;
                throw e;
            }
        } catch (Throwable th) {
            if (messageValue != null) {
                mergeFromMessage(messageValue);
            }
            throw th;
        }
    }

    @Override
    public final AbstractMessageBuilder mergeFrom(Message message) {
        mergeFromMessage((MessageValue) message);
        return this;
    }

    public final void mergeFromMessage(MessageValue messageValue) {
        MessageValue messageValue2 = MessageValue.DEFAULT_INSTANCE;
        // Merging the default instance changes nothing, including the unknown fields.
        if (messageValue == messageValue2) {
            return;
        }
        if ((messageValue.bitField0 & 1) == 1) {
            ValueType valueType = messageValue.kind;
            this.presentBits |= 1;
            this.type = valueType;
        }
        if ((messageValue.bitField0 & 2) == 2) {
            long j = messageValue.longValue;
            this.presentBits |= 2;
            this.longValue = j;
        }
        if ((messageValue.bitField0 & 4) == 4) {
            float f0 = messageValue.floatValue;
            this.presentBits |= 4;
            this.floatValue = f0;
        }
        if ((messageValue.bitField0 & 8) == 8) {
            double d0 = messageValue.doubleValue;
            this.presentBits |= 8;
            this.doubleValue = d0;
        }
        if ((messageValue.bitField0 & 16) == 16) {
            int i0 = messageValue.int5;
            this.presentBits |= 16;
            this.intValue = i0;
        }
        if ((messageValue.bitField0 & 32) == 32) {
            int i2 = messageValue.int6;
            this.presentBits |= 32;
            this.sint32Value = i2;
        }
        if ((messageValue.bitField0 & 64) == 64) {
            int i3 = messageValue.int7;
            this.presentBits |= 64;
            this.fixed32Value = i3;
        }
        if ((messageValue.bitField0 & 128) == 128) {
            NestedMessage nestedMessage = messageValue.nested;
            // An unset or default nested value is replaced outright; otherwise the old and new
            // nested messages merge field by field through a NestedMessageBuilder.
            if ((this.presentBits & 128) != 128 || this.nestedValue == NestedMessage.DEFAULT_INSTANCE) {
                this.nestedValue = nestedMessage;
            } else {
                NestedMessageBuilder nestedMessageBuilder = new NestedMessageBuilder();
                nestedMessageBuilder.items = Collections.emptyList();
                nestedMessageBuilder.mergeFromMessage(this.nestedValue);
                nestedMessageBuilder.mergeFromMessage(nestedMessage);
                this.nestedValue = nestedMessageBuilder.buildPartial();
            }
            this.presentBits |= 128;
        }
        if (!messageValue.items.isEmpty()) {
            // An empty builder list takes the incoming list as it is, so bit 256 is cleared to
            // force a copy before any later addAll. A non-empty builder list is copied once and
            // then appended to.
            if (this.repeatedValues.isEmpty()) {
                this.repeatedValues = messageValue.items;
                this.presentBits &= -257;
            } else {
                if ((this.presentBits & 256) != 256) {
                    this.repeatedValues = new ArrayList(this.repeatedValues);
                    this.presentBits |= 256;
                }
                this.repeatedValues.addAll(messageValue.items);
            }
        }
        if ((messageValue.bitField0 & 256) == 256) {
            int i4 = messageValue.int11;
            this.presentBits |= 512;
            this.variantValue = i4;
        }
        if ((messageValue.bitField0 & 512) == 512) {
            int i5 = messageValue.int10;
            this.presentBits |= 1024;
            this.extraValue = i5;
        }
        // Unknown fields add up across merges rather than being replaced.
        this.unknownFields = this.unknownFields.merge(messageValue.unknownFields);
    }
}
