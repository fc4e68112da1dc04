/*
 * Collects field values for a RecordMessage and produces one, in the protocol-buffer builder style
 * of the library whose exceptions it throws. bitField records which fields are set and, for the
 * five list fields, whether the builder owns a mutable copy. buildPartial maps those bits onto the
 * message's own layout and freezes lists, while mergeFrom applies another message's set fields
 * onto the builder. mergeFromInput and mergeFromMessage both end in mergeFrom, and build adds the
 * initialization check. create supplies the defaults this code relies on, such as non-null lists
 * and default sub-messages.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class RecordBuilder extends ExtendableMessageBuilder {
    /**
     * Builder bits: 1 E, 2 F, 4 G, 8 moneyH, 16 K, 32 listN owned, 64 moneyP, 128 Q, 256 listR
     * owned, 512 listT owned, 1024 listX owned, 2048 optionY, 4096 extraList owned, 8192
     * extension.
     */
    public int bitField;
    public int valueE;
    public int valueF;
    public int valueG;
    public Money moneyH;
    public int valueK;
    public List listN;
    public Money moneyP;
    public int valueQ;
    public List listR;
    public List listT;
    public List listX;
    public Options optionY;
    public List extraList;
    public ItemListMessage extension;

    public static RecordBuilder create() {
        RecordBuilder builder = new RecordBuilder();
        // Defaults are stored without setting their bits, so they do not count as set fields when
        // the builder is built or merged.
        builder.valueE = 6;
        builder.valueF = 6;
        Money defaultMoney = builder.moneyH = Money.DEFAULT_INSTANCE;
        // Every list starts as the shared immutable empty list; mergeFrom either replaces it or
        // copies it before appending.
        List emptyList = Collections.EMPTY_LIST;
        builder.listN = emptyList;
        builder.moneyP = defaultMoney;
        builder.listR = emptyList;
        builder.listT = emptyList;
        builder.listX = emptyList;
        builder.optionY = Options.DEFAULT_INSTANCE;
        builder.extraList = emptyList;
        builder.extension = ItemListMessage.DEFAULT_INSTANCE;
        return builder;
    }

    @Override // unnamed.ExtendableMessageBuilder
    public final Object clone() {
        // buildPartial freezes this builder's owned lists, so the clone and this builder share
        // those lists and each copies them before its next append.
        RecordBuilder create = create();
        create.mergeFrom(buildPartial());
        return create;
    }

    @Override // unnamed.ExtendableMessageBuilder
    public final ProtoMessage build() {
        // Only build checks initialization: when result.isInitialized() is false it throws
        // UninitializedMessageException, while buildPartial never checks.
        RecordMessage result = buildPartial();
        if (!result.isInitialized()) {
            throw new UninitializedMessageException();
        }
        return result;
    }

    @Override // unnamed.ExtendableMessageBuilder
    public final AbstractBuilder mergeFromInput(CodedReader dv, ParseOptions si) throws InvalidProtocolBufferException {
        RecordMessage partial = null;
        RecordMessage message;
        // Only an InvalidProtocolBufferException carries a partly read message; any other failure
        // leaves partial null and is rethrown with the builder unchanged.
        try {
            try {
                message = new RecordMessage(dv, si);
            } catch (InvalidProtocolBufferException e) {
                partial = (RecordMessage) e.unfinishedMessage;
                throw e;
            }
        } catch (Throwable th) {
            // Keep whatever was read before the failure
            if (partial != null) {
                mergeFrom(partial);
            }
            throw th;
        }
        mergeFrom(message);
        return this;
    }

    @Override // unnamed.ExtendableMessageBuilder
    public final AbstractBuilder mergeFromMessage(AbstractMessage abstractMessage) {
        // A message of any other type fails the cast with ClassCastException.
        mergeFrom((RecordMessage) abstractMessage);
        return this;
    }

    // Builder bits are remapped to the message's own bit layout; list fields carry no bit.
    public final RecordMessage buildPartial() {
        RecordMessage result = new RecordMessage(this);
        // Builder bits 64 | 2048 (moneyP and optionY set) become message bits 32 | 128, because
        // the list bits 32, 256, 512, 1024 and 4096 have no place in the message.
        int from_bitField_ = this.bitField;
        int to_bitField_ = 1;
        if ((from_bitField_ & 1) != 1) {
            to_bitField_ = 0;
        }
        result.valueE = this.valueE;
        if ((from_bitField_ & 2) == 2) {
            to_bitField_ |= 2;
        }
        result.valueF = this.valueF;
        if ((from_bitField_ & 4) == 4) {
            to_bitField_ |= 4;
        }
        result.valueG = this.valueG;
        if ((from_bitField_ & 8) == 8) {
            to_bitField_ |= 8;
        }
        result.moneyH = this.moneyH;
        if ((from_bitField_ & 16) == 16) {
            to_bitField_ |= 16;
        }
        result.valueK = this.valueK;
        if ((from_bitField_ & 32) == 32) {
            // An owned list is wrapped as unmodifiable and its owned bit cleared, so the message
            // keeps this list and a later merge copies it rather than changing it.
            this.listN = Collections.unmodifiableList(this.listN);
            this.bitField &= -33;
        }
        result.listN = this.listN;
        if ((from_bitField_ & 64) == 64) {
            to_bitField_ |= 32;
        }
        result.moneyP = this.moneyP;
        if ((from_bitField_ & 128) == 128) {
            to_bitField_ |= 64;
        }
        result.valueQ = this.valueQ;
        if ((this.bitField & 256) == 256) {
            this.listR = Collections.unmodifiableList(this.listR);
            this.bitField &= -257;
        }
        result.listR = this.listR;
        if ((this.bitField & 512) == 512) {
            this.listT = Collections.unmodifiableList(this.listT);
            this.bitField &= -513;
        }
        result.listT = this.listT;
        if ((this.bitField & 1024) == 1024) {
            this.listX = Collections.unmodifiableList(this.listX);
            this.bitField &= -1025;
        }
        result.listX = this.listX;
        if ((from_bitField_ & 2048) == 2048) {
            to_bitField_ |= 128;
        }
        result.optionY = this.optionY;
        if ((this.bitField & 4096) == 4096) {
            this.extraList = Collections.unmodifiableList(this.extraList);
            this.bitField &= -4097;
        }
        result.extraList = this.extraList;
        // Builder bit 8192 for the extension becomes message bit 256.
        int resultBits = (from_bitField_ & 8192) == 8192 ? to_bitField_ | 256 : to_bitField_;
        result.extension = this.extension;
        result.bitField = resultBits;
        return result;
    }

    public final void mergeFrom(RecordMessage other) {
        // The default instance has nothing set, so merging it is skipped entirely.
        if (other == RecordMessage.DEFAULT_INSTANCE) {
            return;
        }
        int otherBits = other.bitField;
        // Scalars set in other overwrite this builder's values; fields unset in other leave the
        // builder's values alone.
        if ((otherBits & 1) == 1) {
            this.bitField |= 1;
            this.valueE = other.valueE;
        }
        if ((otherBits & 2) == 2) {
            this.bitField |= 2;
            this.valueF = other.valueF;
        }
        if ((otherBits & 4) == 4) {
            this.bitField |= 4;
            this.valueG = other.valueG;
        }
        if ((otherBits & 8) == 8) {
            // When both sides hold a non-default money value, the two are merged field by field
            // through a MoneyBuilder; otherwise other's value replaces this one.
            if ((this.bitField & 8) == 8 && this.moneyH != Money.DEFAULT_INSTANCE) {
                MoneyBuilder moneyBuilder = Money.newBuilder(this.moneyH);
                moneyBuilder.mergeFrom(other.moneyH);
                this.moneyH = moneyBuilder.buildPartial();
            } else {
                this.moneyH = other.moneyH;
            }
            this.bitField |= 8;
        }
        if ((other.bitField & 16) == 16) {
            this.bitField |= 16;
            this.valueK = other.valueK;
        }
        // Lists append rather than replace. An empty list here simply adopts other's list with the
        // owned bit cleared, while a non-empty one is copied into an ArrayList once and then
        // extended, so [a] and [b] give [a, b].
        if (!other.listN.isEmpty()) {
            if (this.listN.isEmpty()) {
                this.listN = other.listN;
                this.bitField &= -33;
            } else {
                if ((this.bitField & 32) != 32) {
                    this.listN = new ArrayList(this.listN);
                    this.bitField |= 32;
                }
                this.listN.addAll(other.listN);
            }
        }
        // Message bit 32 is moneyP, which is stored under builder bit 64.
        if ((other.bitField & 32) == 32) {
            if ((this.bitField & 64) == 64 && this.moneyP != Money.DEFAULT_INSTANCE) {
                MoneyBuilder moneyBuilder = Money.newBuilder(this.moneyP);
                moneyBuilder.mergeFrom(other.moneyP);
                this.moneyP = moneyBuilder.buildPartial();
            } else {
                this.moneyP = other.moneyP;
            }
            this.bitField |= 64;
        }
        // Message bit 64 is valueQ, which is stored under builder bit 128.
        if ((other.bitField & 64) == 64) {
            this.bitField |= 128;
            this.valueQ = other.valueQ;
        }
        if (!other.listR.isEmpty()) {
            if (this.listR.isEmpty()) {
                this.listR = other.listR;
                this.bitField &= -257;
            } else {
                if ((this.bitField & 256) != 256) {
                    this.listR = new ArrayList(this.listR);
                    this.bitField |= 256;
                }
                this.listR.addAll(other.listR);
            }
        }
        if (!other.listT.isEmpty()) {
            if (this.listT.isEmpty()) {
                this.listT = other.listT;
                this.bitField &= -513;
            } else {
                if ((this.bitField & 512) != 512) {
                    this.listT = new ArrayList(this.listT);
                    this.bitField |= 512;
                }
                this.listT.addAll(other.listT);
            }
        }
        if (!other.listX.isEmpty()) {
            if (this.listX.isEmpty()) {
                this.listX = other.listX;
                this.bitField &= -1025;
            } else {
                if ((this.bitField & 1024) != 1024) {
                    this.listX = new ArrayList(this.listX);
                    this.bitField |= 1024;
                }
                this.listX.addAll(other.listX);
            }
        }
        // Message bit 128 is optionY, stored under builder bit 2048 and merged the same way as the
        // money fields.
        if ((other.bitField & 128) == 128) {
            if ((this.bitField & 2048) == 2048 && this.optionY != Options.DEFAULT_INSTANCE) {
                OptionsBuilder optionsBuilder = Options.newBuilder(this.optionY);
                optionsBuilder.mergeFrom(other.optionY);
                this.optionY = optionsBuilder.buildPartial();
            } else {
                this.optionY = other.optionY;
            }
            this.bitField |= 2048;
        }
        if (!other.extraList.isEmpty()) {
            if (this.extraList.isEmpty()) {
                this.extraList = other.extraList;
                this.bitField &= -4097;
            } else {
                if ((this.bitField & 4096) != 4096) {
                    this.extraList = new ArrayList(this.extraList);
                    this.bitField |= 4096;
                }
                this.extraList.addAll(other.extraList);
            }
        }
        if ((other.bitField & 256) == 256) {
            if ((this.bitField & 8192) == 8192 && this.extension != ItemListMessage.DEFAULT_INSTANCE) {
                // The builder's item list is set to empty before the two merges, which then
                // combine this extension with other's.
                ItemListBuilder itemListBuilder = new ItemListBuilder(0);
                itemListBuilder.items = Collections.EMPTY_LIST;
                itemListBuilder.mergeFrom(this.extension);
                itemListBuilder.mergeFrom(other.extension);
                this.extension = itemListBuilder.buildPartial();
            } else {
                this.extension = other.extension;
            }
            this.bitField |= 8192;
        }
        // Extensions and unknown fields from other are applied after the declared fields; unknown
        // fields are concatenated, not replaced.
        mergeExtensions(other);
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }
}
