/*
 * Protocol buffer message with four fields: enum returnsMode as field 1, repeated
 * ExpressionMessage items as field 2, one ExpressionMessage nestedType as field 3 and enum
 * retryPolicy as field 4. The parsing constructor builds items in a mutable list and freezes it at
 * the end. getSerializedSize and writeTo follow the same field order, and the size is cached after
 * the first computation.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ProtoRuleMessage extends AbstractMessage {

    public static final RuleMessageParser PARSER = new RuleMessageParser(1);
    public static final ProtoRuleMessage DEFAULT_INSTANCE = new ProtoRuleMessage();
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    public final ByteSequence unknownFields;
    /**
     * bitField0 bit 1 marks returnsMode, bit 2 marks nestedType and bit 4 marks retryPolicy; items
     * has no bit and counts as present whenever it is non-empty.
     */
    public EffectKind returnsMode;
    public List items;
    public ExpressionMessage nestedType;
    public InvocationKind retryPolicy;
    public int bitField0;

    static {
        DEFAULT_INSTANCE.returnsMode = EffectKind.RETURNS_CONSTANT;
        // The default instance shares the immutable empty list, so reading items never finds null.
        DEFAULT_INSTANCE.items = Collections.EMPTY_LIST;
        DEFAULT_INSTANCE.nestedType = ExpressionMessage.DEFAULT_INSTANCE;
        DEFAULT_INSTANCE.retryPolicy = InvocationKind.AT_MOST_ONCE;
    }

    public ProtoRuleMessage() {
        unknownFields = ByteSequence.EMPTY;
    }

    public ProtoRuleMessage(MessageBuilder3 builder) {
        unknownFields = builder.unknownFields;
    }

    public ProtoRuleMessage(CodedReader input, ParseOptions extensionRegistry)
                throws InvalidProtocolBufferException {
        // Each field starts at its default, so a field absent from the input keeps that value.
        returnsMode = EffectKind.RETURNS_CONSTANT;
        items = Collections.EMPTY_LIST;
        nestedType = ExpressionMessage.DEFAULT_INSTANCE;
        retryPolicy = InvocationKind.AT_MOST_ONCE;
        UnknownFieldSetBuilder unknownFieldsOutput = new UnknownFieldSetBuilder();
        CodedOutput output = CodedOutput.create(unknownFieldsOutput, 1);
        // Bit 2 of this local only records that items has been replaced by a fresh ArrayList
        // during this parse; it is not related to bit 2 of bitField0.
        int mutableBitField0 = 0;
        boolean finished = false;
        try {
            while (!finished) {
                int tag = input.readTag();
                if (tag == 0) {
                    finished = true;
                } else if (tag == 8) {
                    int rawValue = input.readInt32();
                    EffectKind value = EffectKind.valueOf(rawValue);
                    if (value == null) {
                        output.writeVarint(tag);
                        output.writeVarint(rawValue);
                    } else {
                        bitField0 |= 1;
                        returnsMode = value;
                    }
                } else if (tag == 18) {
                    // The first item replaces the shared empty list with a new ArrayList, because
                    // the shared list cannot be added to; later items append to the new list.
                    if ((mutableBitField0 & 2) != 2) {
                        items = new ArrayList<>();
                        mutableBitField0 |= 2;
                    }
                    items.add(input.readMessage(ExpressionMessage.PARSER, extensionRegistry));
                } else if (tag == 26) {
                    ExpressionBuilder subBuilder = null;
                    if ((bitField0 & 2) == 2) {
                        subBuilder = ExpressionBuilder.create();
                        subBuilder.mergeFrom(nestedType);
                    }
                    nestedType = (ExpressionMessage) input.readMessage(ExpressionMessage.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(nestedType);
                        nestedType = subBuilder.buildPartial();
                    }
                    bitField0 |= 2;
                } else if (tag == 32) {
                    int rawValue = input.readInt32();
                    InvocationKind value = InvocationKind.valueOf(rawValue);
                    if (value == null) {
                        output.writeVarint(tag);
                        output.writeVarint(rawValue);
                    } else {
                        bitField0 |= 4;
                        retryPolicy = value;
                    }
                } else if (!input.skipField(tag, output)) {
                    finished = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
        } finally {
            // Only a list built during this parse is wrapped, and this runs even when parsing
            // fails, so items is never left mutable.
            if ((mutableBitField0 & 2) == 2) {
                items = Collections.unmodifiableList(items);
            }
            try {
                output.flush();
            } catch (IOException ignored) {
            } finally {
                unknownFields = unknownFieldsOutput.toBytes();
            }
        }
    }

    @Override
    public final boolean isInitialized() {
        byte memoized = memoizedIsInitialized;
        if (memoized == 1) {
            return true;
        }
        if (memoized == 0) {
            return false;
        }
        int i = 0;
        // Each item must be initialized, and nestedType must be too when present; the first
        // failure is cached as 0.
        for (; i < items.size(); ++i) {
            if (!((ExpressionMessage) items.get(i)).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((bitField0 & 2) == 2 && !nestedType.isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        // The cached size stays valid only while the fields are unchanged after the first call.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += CodedOutput.computeEnumSize(1, returnsMode.getNumber());
        }
        int i = 0;
        // Each item is sized as a separate field-2 entry with its own tag and length, so five
        // items add five tags.
        for (; i < items.size(); ++i)
            size += CodedOutput.computeMessageSize(2, (ParsedMessage) items.get(i));
        if ((bitField0 & 2) == 2)
            size += CodedOutput.computeMessageSize(3, nestedType);
        if ((bitField0 & 4) == 4)
            size += CodedOutput.computeEnumSize(4, retryPolicy.getNumber());
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final AbstractBuilder newBuilderForType() {
        return MessageBuilder3.create();
    }

    @Override
    public final AbstractBuilder toBuilder() {
        MessageBuilder3 builder = MessageBuilder3.create();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutput output) throws IOException {
        // Sizes are computed before writing so that the length prefixes of nested messages come
        // from the cache.
        getSerializedSize();
        if ((bitField0 & 1) == 1) {
            output.writeEnum(1, returnsMode.getNumber());
        }
        int i = 0;
        for (; i < items.size(); ++i)
            output.writeMessage(2, (ParsedMessage) items.get(i));
        if ((bitField0 & 2) == 2)
            output.writeMessage(3, nestedType);
        if ((bitField0 & 4) == 4)
            output.writeEnum(4, retryPolicy.getNumber());
        output.writeRawBytes(unknownFields);
    }
}
