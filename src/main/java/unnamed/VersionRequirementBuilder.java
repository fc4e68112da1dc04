/*
 * Builds VersionRequirement messages field by field. Each of six fields has a presence bit in
 * presenceBits: major is 0x01, minor 0x02, errorCode 0x04, patch 0x08, level 0x10 and versionKind
 * 0x20. buildPartial copies every value but only the set bits. mergeFrom copies only the fields
 * whose bits are set in the source. parsePartialFrom, clone and mergeFromMessage all funnel into
 * mergeFrom, so merging follows the same rules whether the data comes from a parse, a copy or
 * another message.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

/**
 * Builder for {@link VersionRequirement} messages.
 */
public final class VersionRequirementBuilder extends MessageBuilder implements ScanResultProvider
{
    /**
     * A field counts as set only when its bit is on, whatever value the field holds.
     */
    public int presenceBits;
    public int major;
    public int minor;
    public RequirementLevel errorCode;
    public int patch;
    public int level;
    public VersionKind versionKind;
    public VersionRequirementBuilder()
    {
        super();
    }

    @Override
    public final Object clone()
    {
        // Merging a snapshot into a fresh default builder copies the set fields and their bits, so
        // the clone shares no state with this builder.
        VersionRequirementBuilder builder = createDefault();
        builder.mergeFrom(buildPartial());
        return builder;
    }

    @Override
    public final AbstractMessage build()
    {
        VersionRequirement result = buildPartial();
        result.isInitialized();
        return result;
    }

    @Override
    public final MessageBuilder parsePartialFrom(CodedInput input, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException
    {
        VersionRequirement parsedMessage = null;

        try
        {
            // getClass() is called only to throw NullPointerException if PARSER is null.
            VersionRequirement.PARSER.getClass();
            parsedMessage = new VersionRequirement(input);
        }
        catch (InvalidProtocolBufferException e)
        {
            // The exception carries the partially parsed message, which the finally block merges
            // in before the exception propagates.
            parsedMessage = (VersionRequirement) e.a;
            throw e;
        }
        finally
        {
            if (parsedMessage != null)
            {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    @Override
    public final MessageBuilder mergeFromMessage(GeneratedMessage message)
    {
        mergeFrom((VersionRequirement) message);
        return this;
    }

    public final VersionRequirement buildPartial()
    {
        VersionRequirement result = new VersionRequirement(this);
        // For example, presenceBits 0x05 gives a result with bits 0x05. All six values are still
        // copied, but only major and errorCode are marked present.
        final int from_bitField0_ = this.presenceBits;
        int to_bitField0_ = 0;

        if ((from_bitField0_ & 0x00000001) == 0x00000001)
        {
            to_bitField0_ |= 0x00000001;
        }
        result.major = this.major;

        if ((from_bitField0_ & 0x00000002) == 0x00000002)
        {
            to_bitField0_ |= 0x00000002;
        }
        result.minor = this.minor;

        if ((from_bitField0_ & 0x00000004) == 0x00000004)
        {
            to_bitField0_ |= 0x00000004;
        }
        result.errorCode = this.errorCode;

        if ((from_bitField0_ & 0x00000008) == 0x00000008)
        {
            to_bitField0_ |= 0x00000008;
        }
        result.patch = this.patch;

        if ((from_bitField0_ & 0x00000010) == 0x00000010)
        {
            to_bitField0_ |= 0x00000010;
        }
        result.level = this.level;

        if ((from_bitField0_ & 0x00000020) == 0x00000020)
        {
            to_bitField0_ |= 0x00000020;
        }
        result.versionKind = this.versionKind;
        result.presenceBits = to_bitField0_;
        return result;
    }

    public final void mergeFrom(VersionRequirement other)
    {
        // The shared default instance is skipped by identity, so merging it changes nothing, not
        // even unknownFields.
        if (other == VersionRequirement.DEFAULT_INSTANCE)
        {
            return;
        }

        final int otherBits = other.presenceBits;

        if ((otherBits & 0x00000001) == 0x00000001)
        {
            this.presenceBits |= 0x00000001;
            this.major = other.major;
        }

        if ((otherBits & 0x00000002) == 0x00000002)
        {
            this.presenceBits |= 0x00000002;
            this.minor = other.minor;
        }

        if ((otherBits & 0x00000004) == 0x00000004)
        {
            // A set enum field with a null value throws NullPointerException before the bit is
            // set, so this builder is left unchanged for that field.
            RequirementLevel otherErrorCode = other.errorCode;
            if (otherErrorCode == null)
            {
                throw new NullPointerException();
            }
            this.presenceBits |= 0x00000004;
            this.errorCode = otherErrorCode;
        }

        if ((otherBits & 0x00000008) == 0x00000008)
        {
            this.presenceBits |= 0x00000008;
            this.patch = other.patch;
        }

        if ((otherBits & 0x00000010) == 0x00000010)
        {
            this.presenceBits |= 0x00000010;
            this.level = other.level;
        }

        if ((otherBits & 0x00000020) == 0x00000020)
        {
            VersionKind otherVersionKind = other.versionKind;
            if (otherVersionKind == null)
            {
                throw new NullPointerException();
            }
            this.presenceBits |= 0x00000020;
            this.versionKind = otherVersionKind;
        }
        // Unknown fields are appended, not replaced, so repeated merges accumulate them in merge
        // order.
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }

    public static VersionRequirementBuilder createDefault()
    {
        VersionRequirementBuilder builder = new VersionRequirementBuilder();
        {
            // These defaults are set without presence bits, so buildPartial marks neither
            // errorCode nor versionKind as present until a merge sets them.
            builder.errorCode = RequirementLevel.ERROR;
            builder.versionKind = VersionKind.LANGUAGE_VERSION;
        }
        return builder;
    }
}
