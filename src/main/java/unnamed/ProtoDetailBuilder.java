/*
 * Protobuf-style builder for a detail message with three optional fields: type (presence bit 1),
 * detail (bit 2) and number (bit 4). bitField records which of them have been set. buildMessage
 * copies all three values and the presence bits into a new message, and mergeMessage overlays only
 * the fields the other message marks present. Parsing, cloning and merging all go through these
 * two methods.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class ProtoDetailBuilder extends MessageBuilder implements ScanResultProvider
{
    public int bitField;

    public ProtoDetailKind type;

    public Money detail;

    public int number;

    public static ProtoDetailBuilder createBuilder()
    {
        ProtoDetailBuilder builder = new ProtoDetailBuilder();
        // Defaults are INV and Money.DEFAULT_INSTANCE, with no presence bits set.
        builder.type = ProtoDetailKind.INV;
        builder.detail = Money.DEFAULT_INSTANCE;

        return builder;
    }

    @Override
    public final Object clone()
    {
        ProtoDetailBuilder copy;
        (copy = createBuilder()).mergeMessage(this.buildMessage());
        return copy;
    }

    @Override
    public final ParsedMessage buildPartial() {
        ProtoDetailMessage message = this.buildMessage();
        // Throws UninitializedMessageException when the built message is not initialized.
        if (!message.isInitialized())
        {
            throw new UninitializedMessageException();
        }
        else
        {
            return message;
        }
    }

    @Override
    public final MessageBuilder mergeFrom(CodedReader input, ParseOptions extensionRegistry) throws InvalidProtocolBufferException
    {
        ProtoDetailMessage parsedMessage = null;

        try
        {
            ProtoDetailMessage self;

            ProtoDetailMessage.PARSER.getClass();

            self = new ProtoDetailMessage(input, extensionRegistry);

            mergeMessage(self);

            return this;
        }
        catch (InvalidProtocolBufferException e)
        {
            // Keep whatever was read before the failure
            parsedMessage = (ProtoDetailMessage) e.unfinishedMessage;
            throw e;
        }
        finally
        {
            // Runs only on the failure path, so a partly read message is merged before the
            // exception leaves the method.
            if (parsedMessage != null)
            {
                mergeMessage(parsedMessage);
            }
        }
    }

    @Override
    public final MessageBuilder mergeFromMessage(AbstractMessage other)
    {
        ProtoDetailMessage someMessage = (ProtoDetailMessage) other;

        mergeMessage(someMessage);

        return this;
    }

    public final ProtoDetailMessage buildMessage()
    {
        ProtoDetailMessage message = new ProtoDetailMessage(this);
        int from = bitField;
        int to   = 0;

        // Example: bitField 5 (bits 1 and 4) gives the message bitField0 5. All three values are
        // copied whatever the bits say.
        if ((from & 1) == 1)
        {
            to |= 1;
        }

        message.type = type;

        if ((from & 2) == 2) {
            to |= 2;
        }

        message.details = detail;

        if ((from & 4) == 4) {
            to |= 4;
        }

        message.flags = number;
        message.bitField0 = to;

        return message;
    }

    public final void mergeMessage(ProtoDetailMessage other)
    {
        // Merging the default instance changes nothing, not even the unknown fields.
        if (other == ProtoDetailMessage.DEFAULT_INSTANCE)
        {
            return;
        }
        if ((other.bitField0 & 1) == 1)
        {
            ProtoDetailKind kind = other.type;
            // A present type that is null throws NullPointerException before bitField changes.
            kind.getClass();
            bitField |= 1;
            type = kind;
        }
        if ((other.bitField0 & 2) == 2)
        {
            Money detail = other.details;
            Money current;

            // An unset or default detail is replaced outright; otherwise the incoming detail is
            // merged field by field into a copy of the current one.
            if ((bitField & 2) != 2 || (current = this.detail) == Money.DEFAULT_INSTANCE)
            {
                this.detail = detail;
            }

            else
            {
                DetailBuilder builder = Money.newBuilder(current);
                builder.mergeMessage(detail);
                this.detail = builder.buildMessage();
            }

            bitField |= 2;
        }
        if ((other.bitField0 & 4) == 4) {
            number = other.flags;
            bitField |= 4;
        }

        // Unknown fields from both messages are kept, the other's after this one's.
        unknownFields = unknownFields.concat(other.unknownFields);
    }
}
