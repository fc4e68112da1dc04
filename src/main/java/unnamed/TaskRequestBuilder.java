/*
 * Builder for ClassProto messages in the protocol-buffer style. Each scalar and sub-message field
 * has a presence bit in bitField, which buildPartial remaps to the message's own bits. Each
 * repeated list has an ownership bit meaning the builder holds a private mutable copy. Lists are
 * shared from merged messages until an append forces a copy, and buildPartial freezes owned copies
 * and clears their bits, so a built message never sees later appends. mergeFrom overwrites present
 * scalars, appends lists and merges present sub-messages.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class TaskRequestBuilder
        extends BaseBuilder {
    /**
     * Builder bits: 1, 2 and 4 mark priority, limit and offset; 8 through 16384 own ids through
     * groups; 32768, 65536 and 131072 mark mode, extraInfo and flags; 262144, 524288 and 1048576
     * own options, labels and attachments; 2097152 marks metadata; 4194304 owns keys; 8388608
     * marks settings.
     */
    public int bitField;
    public int priority_;
    public int limit_;
    public int offset_;
    public List ids_;
    public List names_;
    public List titles_;
    public List tokens_;
    public List dates_;
    public List colors_;
    public List urls_;
    public List codes_;
    public List values_;
    public List entries_;
    public List tags_;
    public List groups_;
    public int mode_;
    public SizeMessage extraInfo_;
    public int flags_;
    public List options_;
    public List labels_;
    public List attachments_;
    public Options metadata_;
    public List keys_;
    public PayloadMessage settings_;

    /**
     * Starts from defaults: priority 6 without its presence bit, every list the shared immutable
     * empty list, and each sub-message its default instance. These empty lists are never written
     * to, because mergeFrom either replaces an empty list or copies it first.
     */
    public static TaskRequestBuilder create() {
        TaskRequestBuilder builder = new TaskRequestBuilder();
        builder.priority_ = 6;
        builder.ids_ = Collections.EMPTY_LIST;
        builder.names_ = Collections.EMPTY_LIST;
        builder.titles_ = Collections.EMPTY_LIST;
        builder.tokens_ = Collections.EMPTY_LIST;
        builder.dates_ = Collections.EMPTY_LIST;
        builder.colors_ = Collections.EMPTY_LIST;
        builder.urls_ = Collections.EMPTY_LIST;
        builder.codes_ = Collections.EMPTY_LIST;
        builder.values_ = Collections.EMPTY_LIST;
        builder.entries_ = Collections.EMPTY_LIST;
        builder.tags_ = Collections.EMPTY_LIST;
        builder.groups_ = Collections.EMPTY_LIST;
        builder.extraInfo_ = SizeMessage.DEFAULT_INSTANCE;
        builder.options_ = Collections.EMPTY_LIST;
        builder.labels_ = Collections.EMPTY_LIST;
        builder.attachments_ = Collections.EMPTY_LIST;
        builder.metadata_ = Options.DEFAULT_INSTANCE;
        builder.keys_ = Collections.EMPTY_LIST;
        builder.settings_ = PayloadMessage.DEFAULT_INSTANCE;
        return builder;
    }

    @Override
    public final Object clone() {
        // Copies by merging a partial build into a fresh builder. As a side effect, this builder's
        // owned lists are frozen and their bits cleared, so its next append copies again.
        TaskRequestBuilder builder = create();
        builder.mergeFrom(buildPartial());
        return builder;
    }

    @Override
    public final ProtoMessage build() {
        // Throws UninitializedMessageException when the message reports itself uninitialized;
        // buildPartial skips this check.
        ClassProto result = buildPartial();
        if (!result.isInitialized()) {
            throw new UninitializedMessageException();
        }
        return result;
    }

    @Override
    public final MessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        ClassProto parsedMessage = null;
        // On a parse error, the partly read message taken from the exception is still merged in
        // the finally block before the exception propagates, so fields read before the error are
        // kept. When parsedMessage stays null, nothing is merged.
        try {
            parsedMessage = new ClassProto(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (ClassProto) e.unfinishedMessage;
            throw e;
        } finally {
            if (parsedMessage != null)
                mergeFrom(parsedMessage);
        }
        return this;
    }

    @Override
    public final MessageBuilder mergeFrom(AbstractMessage other) {
        // Accepts only ClassProto; any other message type fails the cast with ClassCastException.
        mergeFrom((ClassProto) other);
        return this;
    }

    // Lists flagged in bitField were copied into mutable lists; they are frozen before being handed to the message.
    public final ClassProto buildPartial() {
        ClassProto result = new ClassProto(this);
        // by is a snapshot used to remap presence bits, while the list checks read bitField live
        // because they clear ownership bits as they go.
        int by = bitField;
        int to_bitField_ = 0;
        // Bits 1, 2 and 4 keep their positions in the message. For example, a builder bitField of
        // 32769 (1 and 32768) yields a message bitField of 9 (1 and 8).
        if ((by & 1) == 1)
            to_bitField_ |= 1;
        // Scalars are copied even when unset, so an unset priority still carries its default 6
        // into the message.
        result.priority_ = priority_;
        if ((by & 2) == 2)
            to_bitField_ |= 2;
        result.limit_ = limit_;
        if ((by & 4) == 4)
            to_bitField_ |= 4;
        result.offset_ = offset_;
        if ((bitField & 8) == 8) {
            ids_ = Collections.unmodifiableList(ids_);
            // Once the bit is cleared, the frozen list belongs to the message; a later append in
            // mergeFrom wraps it in a new ArrayList and leaves the message's list unchanged.
            bitField &= ~8;
        }
        result.ids_ = ids_;
        if ((bitField & 16) == 16) {
            names_ = Collections.unmodifiableList(names_);
            bitField &= ~16;
        }
        result.names_ = names_;
        if ((bitField & 32) == 32) {
            titles_ = Collections.unmodifiableList(titles_);
            bitField &= ~32;
        }
        result.titles_ = titles_;
        if ((bitField & 64) == 64) {
            tokens_ = Collections.unmodifiableList(tokens_);
            bitField &= ~64;
        }
        result.tokens_ = tokens_;
        if ((bitField & 128) == 128) {
            dates_ = Collections.unmodifiableList(dates_);
            bitField &= ~128;
        }
        result.dates_ = dates_;
        if ((bitField & 256) == 256) {
            colors_ = Collections.unmodifiableList(colors_);
            bitField &= ~256;
        }
        result.colors_ = colors_;
        if ((bitField & 512) == 512) {
            urls_ = Collections.unmodifiableList(urls_);
            bitField &= ~512;
        }
        result.urls_ = urls_;
        if ((bitField & 1024) == 1024) {
            codes_ = Collections.unmodifiableList(codes_);
            bitField &= ~1024;
        }
        result.codes_ = codes_;
        if ((bitField & 2048) == 2048) {
            values_ = Collections.unmodifiableList(values_);
            bitField &= ~2048;
        }
        result.values_ = values_;
        if ((bitField & 4096) == 4096) {
            entries_ = Collections.unmodifiableList(entries_);
            bitField &= ~4096;
        }
        result.entries_ = entries_;
        if ((bitField & 8192) == 8192) {
            tags_ = Collections.unmodifiableList(tags_);
            bitField &= ~8192;
        }
        result.tags_ = tags_;
        if ((bitField & 16384) == 16384) {
            groups_ = Collections.unmodifiableList(groups_);
            bitField &= ~16384;
        }
        result.groups_ = groups_;
        // The presence bits for mode, extraInfo and flags move down to message bits 8, 16 and 32.
        if ((by & 32768) == 32768)
            to_bitField_ |= 8;
        result.mode_ = mode_;
        if ((by & 65536) == 65536)
            to_bitField_ |= 16;
        result.extraInfo_ = extraInfo_;
        if ((by & 131072) == 131072)
            to_bitField_ |= 32;
        result.flags_ = flags_;
        if ((bitField & 262144) == 262144) {
            options_ = Collections.unmodifiableList(options_);
            bitField &= ~262144;
        }
        result.options_ = options_;
        if ((bitField & 524288) == 524288) {
            labels_ = Collections.unmodifiableList(labels_);
            bitField &= ~524288;
        }
        result.labels_ = labels_;
        if ((bitField & 1048576) == 1048576) {
            attachments_ = Collections.unmodifiableList(attachments_);
            bitField &= ~1048576;
        }
        result.attachments_ = attachments_;
        // Metadata's builder bit 2097152 becomes message bit 64.
        if ((by & 2097152) == 2097152)
            to_bitField_ |= 64;
        result.metadata_ = metadata_;
        if ((bitField & 4194304) == 4194304) {
            keys_ = Collections.unmodifiableList(keys_);
            bitField &= ~4194304;
        }
        result.keys_ = keys_;
        // Settings' builder bit 8388608 becomes message bit 128.
        if ((by & 8388608) == 8388608)
            to_bitField_ |= 128;
        result.settings_ = settings_;
        // Only the remapped presence bits are stored; ownership bits never reach the message.
        result.bitField = to_bitField_;
        return result;
    }

    public final void mergeFrom(ClassProto other) {
        // Merging the default instance is a no-op, and that includes its extensions and unknown
        // fields.
        if (other == ClassProto.DEFAULT_INSTANCE)
            return;
        // A scalar present in other overwrites this builder's value and sets its presence bit; an
        // absent one leaves it unchanged.
        if ((other.bitField & 1) == 1) {
            bitField |= 1;
            priority_ = other.priority_;
        }
        if ((other.bitField & 2) == 2) {
            bitField |= 2;
            limit_ = other.limit_;
        }
        if ((other.bitField & 4) == 4) {
            bitField |= 4;
            offset_ = other.offset_;
        }
        // Lists append rather than replace. An empty list here takes other's list and drops its
        // ownership bit, since the list is now shared. Otherwise an unowned list is first copied
        // into an ArrayList and marked owned. For example, ids [a] merged with [b, c] becomes a
        // new list [a, b, c] with bit 8 set, and both source lists stay as they were.
        if (!other.ids_.isEmpty()) {
            if (ids_.isEmpty()) {
                ids_ = other.ids_;
                bitField &= ~8;
            } else {
                if ((bitField & 8) != 8) {
                    ids_ = new ArrayList<>(ids_);
                    bitField |= 8;
                }
                ids_.addAll(other.ids_);
            }
        }
        // The same share, or copy then append, rule applies to each remaining list, each with its
        // own ownership bit.
        if (!other.names_.isEmpty()) {
            if (names_.isEmpty()) {
                names_ = other.names_;
                bitField &= ~16;
            } else {
                if ((bitField & 16) != 16) {
                    names_ = new ArrayList<>(names_);
                    bitField |= 16;
                }
                names_.addAll(other.names_);
            }
        }
        if (!other.titles_.isEmpty()) {
            if (titles_.isEmpty()) {
                titles_ = other.titles_;
                bitField &= ~32;
            } else {
                if ((bitField & 32) != 32) {
                    titles_ = new ArrayList<>(titles_);
                    bitField |= 32;
                }
                titles_.addAll(other.titles_);
            }
        }
        if (!other.tokens_.isEmpty()) {
            if (tokens_.isEmpty()) {
                tokens_ = other.tokens_;
                bitField &= ~64;
            } else {
                if ((bitField & 64) != 64) {
                    tokens_ = new ArrayList<>(tokens_);
                    bitField |= 64;
                }
                tokens_.addAll(other.tokens_);
            }
        }
        if (!other.dates_.isEmpty()) {
            if (dates_.isEmpty()) {
                dates_ = other.dates_;
                bitField &= ~128;
            } else {
                if ((bitField & 128) != 128) {
                    dates_ = new ArrayList<>(dates_);
                    bitField |= 128;
                }
                dates_.addAll(other.dates_);
            }
        }
        if (!other.colors_.isEmpty()) {
            if (colors_.isEmpty()) {
                colors_ = other.colors_;
                bitField &= ~256;
            } else {
                if ((bitField & 256) != 256) {
                    colors_ = new ArrayList<>(colors_);
                    bitField |= 256;
                }
                colors_.addAll(other.colors_);
            }
        }
        if (!other.urls_.isEmpty()) {
            if (urls_.isEmpty()) {
                urls_ = other.urls_;
                bitField &= ~512;
            } else {
                if ((bitField & 512) != 512) {
                    urls_ = new ArrayList<>(urls_);
                    bitField |= 512;
                }
                urls_.addAll(other.urls_);
            }
        }
        if (!other.codes_.isEmpty()) {
            if (codes_.isEmpty()) {
                codes_ = other.codes_;
                bitField &= ~1024;
            } else {
                if ((bitField & 1024) != 1024) {
                    codes_ = new ArrayList<>(codes_);
                    bitField |= 1024;
                }
                codes_.addAll(other.codes_);
            }
        }
        if (!other.values_.isEmpty()) {
            if (values_.isEmpty()) {
                values_ = other.values_;
                bitField &= ~2048;
            } else {
                if ((bitField & 2048) != 2048) {
                    values_ = new ArrayList<>(values_);
                    bitField |= 2048;
                }
                values_.addAll(other.values_);
            }
        }
        if (!other.entries_.isEmpty()) {
            if (entries_.isEmpty()) {
                entries_ = other.entries_;
                bitField &= ~4096;
            } else {
                if ((bitField & 4096) != 4096) {
                    entries_ = new ArrayList<>(entries_);
                    bitField |= 4096;
                }
                entries_.addAll(other.entries_);
            }
        }
        if (!other.tags_.isEmpty()) {
            if (tags_.isEmpty()) {
                tags_ = other.tags_;
                bitField &= ~8192;
            } else {
                if ((bitField & 8192) != 8192) {
                    tags_ = new ArrayList<>(tags_);
                    bitField |= 8192;
                }
                tags_.addAll(other.tags_);
            }
        }
        if (!other.groups_.isEmpty()) {
            if (groups_.isEmpty()) {
                groups_ = other.groups_;
                bitField &= ~16384;
            } else {
                if ((bitField & 16384) != 16384) {
                    groups_ = new ArrayList<>(groups_);
                    bitField |= 16384;
                }
                groups_.addAll(other.groups_);
            }
        }
        // Message bit 8 maps back to builder bit 32768, the reverse of buildPartial's mapping.
        if ((other.bitField & 8) == 8) {
            bitField |= 32768;
            mode_ = other.mode_;
        }
        if ((other.bitField & 16) == 16) {
            SizeMessage newSize = other.extraInfo_;
            // Other's extraInfo is taken as it is when this builder has none set or holds the
            // default instance. Otherwise the two are merged through a builder seeded with the
            // current value.
            if ((bitField & 65536) != 65536 ||
                    extraInfo_ == SizeMessage.DEFAULT_INSTANCE)
                extraInfo_ = newSize;
            else {
                SizeMessageBuilder sizeBuilder = SizeMessage.newBuilder(extraInfo_);
                sizeBuilder.mergeFrom(newSize);
                extraInfo_ = sizeBuilder.buildPartial();
            }
            bitField |= 65536;
        }
        if ((other.bitField & 32) == 32) {
            bitField |= 131072;
            flags_ = other.flags_;
        }
        if (!other.options_.isEmpty()) {
            if (options_.isEmpty()) {
                options_ = other.options_;
                bitField &= ~262144;
            } else {
                if ((bitField & 262144) != 262144) {
                    options_ = new ArrayList<>(options_);
                    bitField |= 262144;
                }
                options_.addAll(other.options_);
            }
        }
        if (!other.labels_.isEmpty()) {
            if (labels_.isEmpty()) {
                labels_ = other.labels_;
                bitField &= ~524288;
            } else {
                if ((bitField & 524288) != 524288) {
                    labels_ = new ArrayList<>(labels_);
                    bitField |= 524288;
                }
                labels_.addAll(other.labels_);
            }
        }
        if (!other.attachments_.isEmpty()) {
            if (attachments_.isEmpty()) {
                attachments_ = other.attachments_;
                bitField &= ~1048576;
            } else {
                if ((bitField & 1048576) != 1048576) {
                    attachments_ = new ArrayList<>(attachments_);
                    bitField |= 1048576;
                }
                attachments_.addAll(other.attachments_);
            }
        }
        if ((other.bitField & 64) == 64) {
            Options newMetadata = other.metadata_;
            // Metadata follows the same take-or-merge rule as extraInfo, using an Options builder.
            if ((bitField & 2097152) != 2097152 ||
                    metadata_ == Options.DEFAULT_INSTANCE)
                metadata_ = newMetadata;
            else {
                OptionsBuilder optionsBuilder = Options.newBuilder(metadata_);
                optionsBuilder.mergeFrom(newMetadata);
                metadata_ = optionsBuilder.buildPartial();
            }
            bitField |= 2097152;
        }
        if (!other.keys_.isEmpty()) {
            if (keys_.isEmpty()) {
                keys_ = other.keys_;
                bitField &= ~4194304;
            } else {
                if ((bitField & 4194304) != 4194304) {
                    keys_ = new ArrayList<>(keys_);
                    bitField |= 4194304;
                }
                keys_.addAll(other.keys_);
            }
        }
        if ((other.bitField & 128) == 128) {
            PayloadMessage newSettings = other.settings_;
            if ((bitField & 8388608) != 8388608 ||
                    settings_ == PayloadMessage.DEFAULT_INSTANCE)
                settings_ = newSettings;
            else {
                // Settings are merged by feeding the current value and then the incoming value
                // into a fresh PayloadMessageBuilder, whose items list is set to the empty list
                // first.
                PayloadMessageBuilder payloadBuilder = new PayloadMessageBuilder();
                payloadBuilder.items = Collections.EMPTY_LIST;
                payloadBuilder.mergeFrom(settings_);
                payloadBuilder.mergeFrom(newSettings);
                settings_ = payloadBuilder.buildMessage();
            }
            bitField |= 8388608;
        }
        // Extensions and unknown fields are merged last, after all declared fields.
        mergeExtensions(other);
        this.unknownFields = this.unknownFields.merge(other.unknownFields);
    }
}
