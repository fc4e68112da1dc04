/*
 * Protobuf-style builder for Message4 that holds a behavior, a repeated options list, a nested
 * Details and a frequency. Values arrive through mergeInto, either from a message or from input
 * read by parseFrom. buildPartial copies them into a Message4, and build adds an initialization
 * check on top. The builder's bitField marks which fields are set and whether options is a private
 * mutable copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class MessageBuilder4 extends AbstractBuilder implements ScanResultProvider {
    public int bitField;
    public ReturnBehavior behavior;
    public List options;
    public Details details;
    public Frequency frequency;

    public static MessageBuilder4 create() {
        MessageBuilder4 builder = new MessageBuilder4();
        builder.behavior = ReturnBehavior.RETURNS_CONSTANT;
        builder.options = Collections.EMPTY_LIST;
        builder.details = Details.DEFAULT_INSTANCE;
        builder.frequency = Frequency.AT_MOST_ONCE;
        return builder;
    }

    @Override
    public Object clone() {
        MessageBuilder4 builder = create();
        // Snapshots this builder through buildPartial and merges that snapshot into a fresh
        // builder; like any buildPartial call, this also freezes this builder's own options list.
        builder.mergeInto(buildPartial());
        return builder;
    }

    @Override
    public ParsedMessage build() {
        Message4 message = buildPartial();
        if (!message.isInitialized()) {
            throw new UninitializedMessageException();
        }
        return message;
    }

    @Override
    public AbstractBuilder parseFrom(CodedReader reader, ParseOptions parseOptions)
            throws InvalidProtocolBufferException {
        Message4 parsed;
        Message4 partial = null;
        try {
            Message4.PARSER.getClass();
            parsed = new Message4(reader, parseOptions);
            mergeInto(parsed);
        } catch (InvalidProtocolBufferException e) {
            partial = (Message4) e.unfinishedMessage;
            throw e;
        } finally {
            // On a parse error the exception's partial message is merged here before the error
            // propagates, so fields read before the failure are kept.
            if (partial != null) {
                mergeInto(partial);
            }
        }
        return this;
    }

    @Override
    public AbstractBuilder mergeFrom(AbstractMessage message) {
        mergeInto((Message4) message);
        return this;
    }

    /**
     * Builder bits 1, 4 and 8 (behavior, details, frequency) become message bits 1, 2 and 4, so a
     * builder bitField of 13 yields a message bitField of 7. Builder bit 2 only marks options as
     * owned: the list is wrapped unmodifiable and the bit is cleared, so a later merge copies it
     * again instead of changing the built message.
     */
    public Message4 buildPartial() {
        Message4 message4 = new Message4(this);
        int i = this.bitField;
        int i2 = 0;
        if ((i & 1) == 1) {
            i2 = 1;
        }
        message4.behavior = this.behavior;
        if ((i & 2) == 2) {
            this.options = Collections.unmodifiableList(this.options);
            this.bitField &= -3;
        }
        message4.options = this.options;
        if ((i & 4) == 4) {
            i2 |= 2;
        }
        message4.details = this.details;
        if ((i & 8) == 8) {
            i2 |= 4;
        }
        message4.frequency = this.frequency;
        message4.bitField = i2;
        return message4;
    }

    public void mergeInto(Message4 message4) {
        if (message4 == Message4.DEFAULT_INSTANCE) {
            return;
        }
        if ((message4.bitField & 1) == 1) {
            ReturnBehavior returnBehavior = message4.behavior;
            // getClass dereferences the value, so a null behavior throws NullPointerException
            // before any builder state changes.
            returnBehavior.getClass();
            this.bitField |= 1;
            this.behavior = returnBehavior;
        }
        if (!message4.options.isEmpty()) {
            // An empty local list just shares the incoming one and clears bit 2. The list is
            // copied into an ArrayList only when a second non-empty list must be appended.
            if (this.options.isEmpty()) {
                this.options = message4.options;
                this.bitField &= -3;
            } else {
                if ((this.bitField & 2) != 2) {
                    this.options = new ArrayList(this.options);
                    this.bitField |= 2;
                }
                this.options.addAll(message4.options);
            }
        }
        if ((message4.bitField & 2) == 2) {
            Details details = message4.details;
            // Details that are not yet set, or are still the default, are replaced outright;
            // otherwise the two are combined through a DetailsBuilder, with the incoming values
            // merged last.
            if ((this.bitField & 4) != 4 || this.details == Details.DEFAULT_INSTANCE) {
                this.details = details;
            } else {
                DetailsBuilder builder = DetailsBuilder.create();
                builder.mergeInto(this.details);
                builder.mergeInto(details);
                this.details = builder.buildPartial();
            }
            this.bitField |= 4;
        }
        if ((message4.bitField & 4) == 4) {
            Frequency frequency = message4.frequency;
            frequency.getClass();
            this.bitField |= 8;
            this.frequency = frequency;
        }
        this.unknownFields = this.unknownFields.mergeFrom(message4.unknownFields);
    }
}
