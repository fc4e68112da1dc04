/*
 * Builds ConfigMessage values in protobuf style, with three sub-messages and a repeated items
 * list. Bits 1, 2 and 4 of bitField record which sub-messages are set, and bit 8 records that
 * items is this builder's own mutable copy. mergeFromMessage folds another message in: a
 * sub-message that is set on both sides is merged, and items are appended. build copies the
 * presence bits and freezes items into the message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class ConfigBuilder extends MessageBuilderBase {
  public static ConfigBuilder createDefault() {
    ConfigBuilder builder = new ConfigBuilder();
    builder.origin = OriginMessage.DEFAULT_INSTANCE;
    builder.extra = ExtraMessage.DEFAULT_INSTANCE;
    builder.settings = SettingsMessage.DEFAULT_INSTANCE;
    // The builder starts on a shared empty list with bit 8 clear, so the first append has to copy
    // the list before writing.
    builder.items = Collections.emptyList();
    return builder;
  }

  @Override
  public Object clone() {
    ConfigBuilder builder = createDefault();
    // The copy is made by building this builder and merging the result into a fresh default
    // builder.
    builder.mergeFromMessage(build());
    return builder;
  }

  @Override
  public final MessageBase buildPartial() {
    // Returns the message only when isInitialized holds; otherwise it throws
    // UninitializedMessageException.
    ConfigMessage result = build();
    if (result.isInitialized()) return result;
    throw new UninitializedMessageException();
  }

  @Override
  public final BuilderBase parseFrom(ProtoInput input, ProtoExtensions extensionRegistry)
      throws InvalidProtocolBufferException {
    ConfigMessage parsedMessage = null;
    try {
      parsedMessage = new ConfigMessage(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      // On a parse error, the partly read message carried by the exception is still merged in the
      // finally block before the exception propagates.
      parsedMessage = (ConfigMessage) e.a;
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFromMessage(parsedMessage);
      }
    }
    return this;
  }

  public int bitField;

  public OriginMessage origin;

  public ExtraMessage extra;

  public SettingsMessage settings;

  public List items;

  public ConfigBuilder() {
  }

  @Override
  public final BuilderBase mergeFrom(ProtoMessage other) {
    mergeFromMessage((ConfigMessage) other);
    return this;
  }

  public final ConfigMessage build() {
    ConfigMessage result = new ConfigMessage(this);
    int from_bitField = bitField;
    int to_bitField = 0;
    // Only presence bits 1, 2 and 4 are carried over. The fields themselves are copied whatever
    // the bits say, so an unset field passes on its default instance.
    if ((from_bitField & 0x00000001) == 0x00000001) {
      to_bitField |= 0x00000001;
    }
    result.origin = origin;
    if ((from_bitField & 0x00000002) == 0x00000002) {
      to_bitField |= 0x00000002;
    }
    result.extra = extra;
    if ((from_bitField & 0x00000004) == 0x00000004) {
      to_bitField |= 0x00000004;
    }
    result.settings = settings;
    // Wrapping the list and clearing bit 8 hands the list to the message. A later append then
    // copies it instead of changing the built message.
    if ((bitField & 0x00000008) == 0x00000008) {
      items = Collections.unmodifiableList(items);
      bitField = (bitField & ~0x00000008);
    }
    result.items = items;
    result.bitField = to_bitField;
    return result;
  }

  public final void mergeFromMessage(ConfigMessage other) {
    // Merging the shared default instance changes nothing.
    if (other == ConfigMessage.DEFAULT_INSTANCE) return;

    if ((other.bitField & 0x00000001) == 0x00000001) {
      OriginMessage otherOrigin = other.origin;

      // When both sides have an origin and ours is not the default, the two are combined through a
      // fresh OriginBuilder, ours first and the other's second. Otherwise the other's origin is
      // taken as it is.
      if ((bitField & 0x00000001) == 0x00000001
          && origin != OriginMessage.DEFAULT_INSTANCE) {
        OriginBuilder builder = new OriginBuilder(1);
        builder.strings = LazyStrings.EMPTY;
        builder.mergeFrom(origin);
        builder.mergeFrom(otherOrigin);
        origin = builder.build();
      } else {
        origin = otherOrigin;
      }

      bitField |= 0x00000001;
    }

    if ((other.bitField & 0x00000002) == 0x00000002) {
      ExtraMessage otherExtra = other.extra;

      if ((bitField & 0x00000002) == 0x00000002
          && extra != ExtraMessage.DEFAULT_INSTANCE) {
        ExtraBuilder builder = new ExtraBuilder();
        builder.entries = Collections.emptyList();
        builder.mergeFrom(extra);
        builder.mergeFrom(otherExtra);
        extra = builder.build();
      } else {
        extra = otherExtra;
      }

      bitField |= 0x00000002;
    }

    if ((other.bitField & 0x00000004) == 0x00000004) {
      SettingsMessage otherSettings = other.settings;

      if ((bitField & 0x00000004) == 0x00000004
          && settings != SettingsMessage.DEFAULT_INSTANCE) {
        SettingsBuilder builder = SettingsBuilder.create();
        builder.mergeFrom(settings);
        builder.mergeFrom(otherSettings);
        settings = builder.build();
      } else {
        settings = otherSettings;
      }

      bitField |= 0x00000004;
    }

    // For example, with our items empty and the other's [a,b], we share its list and clear bit 8.
    // A later merge of [c] copies into a new ArrayList [a,b,c] and sets bit 8.
    if (!other.items.isEmpty()) {
      if (items.isEmpty()) {
        items = other.items;
        bitField = (bitField & ~0x00000008);
      } else {
        if ((bitField & 0x00000008)
            != 0x00000008) {
          items = new ArrayList(items);
          bitField |= 0x00000008;
        }
        items.addAll(other.items);
      }

    }

    mergeExtensions(other);
    
    // Unknown fields are concatenated, ours first and the other's after.
    unknownFields = unknownFields.concat(other.unknownFields);
  }
}
