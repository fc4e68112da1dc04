/*
 * Builder for BuiltMessage in the style of the bundled protobuf runtime. Scalar fields carry
 * presence bits in bitField (1 setting, 2 priority, 4 kind, 8 options, 16 version), while bits 32
 * and 64 mark that items and extras are this builder's own mutable copies. mergeFrom copies only
 * the fields the source marks present and appends list contents. buildPartial hands the fields and
 * lists to a new message, and build adds the isInitialized check.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class MessageBuilder7 extends AbstractBuilder implements ScanResultProvider {
    public int bitField;
    public int setting;
    public int priority;
    public ConstantValue kind = ConstantValue.TRUE;
    public Money options = Money.DEFAULT_INSTANCE;
    public int version;
    public List items;
    public List extras;

    /**
     * Both lists start as the shared empty list with bits 32 and 64 clear, so the first append
     * must copy first.
     */
    public MessageBuilder7() {
        List list = Collections.EMPTY_LIST;
        this.items = list;
        this.extras = list;
    }

    public static MessageBuilder7 create() {
        return new MessageBuilder7();
    }

    @Override
    public final Object clone() {
        MessageBuilder7 builder = create();
        // Goes through buildPartial, which freezes this builder's owned lists, so both builders
        // then share read-only lists and copy on their next append.
        builder.mergeFrom(buildPartial());
        return builder;
    }

    @Override
    public final AbstractBuilder mergeFrom(AbstractMessage abstractMessage) {
        mergeFrom((BuiltMessage) abstractMessage);
        return this;
    }

    @Override
    public final ParsedMessage build() {
        BuiltMessage result = buildPartial();
        if (result.isInitialized()) {
            return result;
        }
        // Thrown instead of returning a message whose isInitialized is false.
        throw new UninitializedMessageException();
    }

    @Override
    public final AbstractBuilder mergeFrom(CodedReader codedReader, ParseOptions parseOptions) throws InvalidProtocolBufferException {
        BuiltMessage partial = null;
        try {
            try {
                BuiltMessage.PARSER.getClass();
                BuiltMessage parsed = new BuiltMessage(codedReader, parseOptions);
                mergeFrom(parsed);
                return this;
            } catch (InvalidProtocolBufferException e) {
                partial = (BuiltMessage) e.a;
                throw e;
            }
        } catch (Throwable th) {
            // Keep whatever was read before the failure
            if (partial != null) {
                // The outer catch also sees failures of mergeFrom(parsed); partial is still null
                // then, so those are only rethrown.
                mergeFrom(partial);
            }
            throw th;
        }
    }

    public final void mergeFrom(BuiltMessage message) {
        // Merging the default instance changes nothing, not even the unknown fields.
        if (message == BuiltMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((message.bitField & 1) == 1) {
            int i = message.setting;
            this.bitField |= 1;
            this.setting = i;
        }
        if ((message.bitField & 2) == 2) {
            int i2 = message.priority;
            this.bitField |= 2;
            this.priority = i2;
        }
        if ((message.bitField & 4) == 4) {
            ConstantValue constantValue = message.kind;
            // getClass throws NullPointerException when kind is null, before bitField changes.
            constantValue.getClass();
            this.bitField |= 4;
            this.kind = constantValue;
        }
        if ((message.bitField & 8) == 8) {
            Money money = message.options;
            // An unset or default options is replaced outright; otherwise the two are merged field
            // by field through a MoneyBuilder.
            if ((this.bitField & 8) != 8 || this.options == Money.DEFAULT_INSTANCE) {
                this.options = money;
            } else {
                MoneyBuilder moneyBuilder = Money.newBuilder(this.options);
                moneyBuilder.mergeFrom(money);
                this.options = moneyBuilder.buildPartial();
            }
            this.bitField |= 8;
        }
        if ((message.bitField & 16) == 16) {
            int i3 = message.version;
            this.bitField |= 16;
            this.version = i3;
        }
        if (!message.items.isEmpty()) {
            // With an empty builder list the source's list is shared and bit 32 cleared, so a
            // later append copies it; otherwise the list is copied once if not owned and then
            // appended to, e.g. [a] plus [b] gives [a, b].
            if (this.items.isEmpty()) {
                this.items = message.items;
                this.bitField &= -33;
            } else {
                if ((this.bitField & 32) != 32) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 32;
                }
                this.items.addAll(message.items);
            }
        }
        if (!message.extras.isEmpty()) {
            if (this.extras.isEmpty()) {
                this.extras = message.extras;
                this.bitField &= -65;
            } else {
                if ((this.bitField & 64) != 64) {
                    this.extras = new ArrayList(this.extras);
                    this.bitField |= 64;
                }
                this.extras.addAll(message.extras);
            }
        }
        // Unknown fields accumulate across merges.
        this.unknownFields = this.unknownFields.concat(message.unknownFields);
    }

    public final BuiltMessage buildPartial() {
        BuiltMessage message = new BuiltMessage(this);
        int i = this.bitField;
        // Presence bits move one to one, and values are copied even when unset, so absent fields
        // carry defaults. E.g. bitField 0b100101 yields message bitField 5; the list bits never
        // reach the message.
        int i2 = (i & 1) != 1 ? 0 : 1;
        message.setting = this.setting;
        if ((i & 2) == 2) {
            i2 |= 2;
        }
        message.priority = this.priority;
        if ((i & 4) == 4) {
            i2 |= 4;
        }
        message.kind = this.kind;
        if ((i & 8) == 8) {
            i2 |= 8;
        }
        message.options = this.options;
        if ((i & 16) == 16) {
            i2 |= 16;
        }
        message.version = this.version;
        if ((i & 32) == 32) {
            // Freezes the owned list and clears bit 32, so builder and message share it and the
            // next append copies it again.
            this.items = Collections.unmodifiableList(this.items);
            this.bitField &= -33;
        }
        message.items = this.items;
        if ((this.bitField & 64) == 64) {
            this.extras = Collections.unmodifiableList(this.extras);
            this.bitField &= -65;
        }
        message.extras = this.extras;
        message.bitField = i2;
        return message;
    }
}
