package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

/**
 * Builder for ConfigMessage that merges messages into three repeated lists and two sub-messages,
 * then freezes them into a message. Field bits tracks state: 1, 2 and 4 mean items, options and
 * tags are private mutable copies; 8 and 16 mean style and layout were set. mergeFromMessage and
 * buildPartial share these lists with messages, so a list adopted from a message or frozen into
 * one is copied before the next append.
 */
public final class ConfigBuilder2 extends AbstractConfigBuilder {

	public int bits;
	public List items;
	public List options;
	public List tags;
	public Style style;
	public Layout layout;

	@Override
	public Object clone() {
		// buildPartial freezes this builder's lists and the clone adopts them by reference,
		// copying on its own first append, so appends in one builder do not reach the other.
		ConfigBuilder2 configbuilder = newBuilder();
		configbuilder.mergeFromMessage(buildPartial());
		return configbuilder;
	}

	public void mergeFromMessage(ConfigMessage configMessage) {
		if(configMessage != ConfigMessage.DEFAULT_INSTANCE) {
			if(!configMessage.items.isEmpty()) {
				// An empty list adopts the incoming one by reference and clears bit 1, marking it
				// as not owned.
				if(items.isEmpty()) {
					items = configMessage.items;
					bits &= -2;
				} else {
					// Copy-on-write: the first append after adopting or freezing copies into an
					// ArrayList and sets bit 1; later appends reuse that copy.
					if((bits & 1) != 1) {
						items = new ArrayList(items);
						bits |= 1;
					}
					items.addAll(configMessage.items);
				}
			}
			if(!configMessage.options.isEmpty()) {
				if(options.isEmpty()) {
					options = configMessage.options;
					bits &= -3;
				} else {
					if((bits & 2) != 2) {
						options = new ArrayList(options);
						bits |= 2;
					}
					options.addAll(configMessage.options);
				}
			}
			if(!configMessage.tags.isEmpty()) {
				if(tags.isEmpty()) {
					tags = configMessage.tags;
					bits &= -5;
				} else {
					if((bits & 4) != 4) {
						tags = new ArrayList(tags);
						bits |= 4;
					}
					tags.addAll(configMessage.tags);
				}
			}
			if((configMessage.bits & 1) == 1) {
				Style style1 = configMessage.style;
				// Style is merged field by field only when this builder already holds a
				// non-default style; otherwise the incoming one replaces it.
				if((bits & 8) == 8 && style != Style.DEFAULT_INSTANCE) {
					MessageBuilder3 messagebuilder3 = Style.toBuilder(style);
					messagebuilder3.mergeMessage(style1);
					style = messagebuilder3.buildPartial();
				} else {
					style = style1;
				}
				bits |= 8;
			}
			if((configMessage.bits & 2) == 2) {
				Layout layout1 = configMessage.layout;
				if((bits & 16) == 16 && layout != Layout.DEFAULT_INSTANCE) {
					LayoutBuilder layoutbuilder = new LayoutBuilder();
					layoutbuilder.items = Collections.emptyList();
					layoutbuilder.merge(layout);
					layoutbuilder.merge(layout1);
					layout = layoutbuilder.build();
				} else {
					layout = layout1;
				}
				bits |= 16;
			}
			mergeExtensions(configMessage);
			unknownFields = unknownFields.concat(configMessage.unknownFields);
		}
	}

	/**
	 * Builders must come from here rather than the no-arg constructor, because mergeFromMessage
	 * calls isEmpty on the lists and compares style and layout to their defaults.
	 */
	public static ConfigBuilder2 newBuilder() {
		ConfigBuilder2 configbuilder = new ConfigBuilder2();
		configbuilder.items = Collections.emptyList();
		configbuilder.options = Collections.emptyList();
		configbuilder.tags = Collections.emptyList();
		configbuilder.style = Style.DEFAULT_INSTANCE;
		configbuilder.layout = Layout.DEFAULT_INSTANCE;
		return configbuilder;
	}

	@Override
	public AbstractItemBuilder mergeFrom(BaseMessage message) {
		mergeFromMessage((ConfigMessage) message);
		return this;
	}

	@Override
	public ParsedMessage build() {
		ConfigMessage configmessage = buildPartial();
		if(configmessage.isInitialized()) {
			return configmessage;
		} else {
			throw new UninitializedMessageException();
		}
	}

	public ConfigMessage buildPartial() {
		ConfigMessage configmessage = new ConfigMessage(this);
		int i = bits;
		int j = 0;
		int k;
		// Wrapping as unmodifiable and clearing the bit leaves the message and this builder
		// sharing one frozen list, which a later merge copies first.
		if((i & 1) == 1) {
			items = Collections.unmodifiableList(items);
			bits &= -2;
		}
		configmessage.items = items;
		if((bits & 2) == 2) {
			options = Collections.unmodifiableList(options);
			bits &= -3;
		}
		configmessage.options = options;
		if((bits & 4) == 4) {
			tags = Collections.unmodifiableList(tags);
			bits &= -5;
		}
		configmessage.tags = tags;
		k = i & 8;
		if(k == 8) {
			j = 1;
		}
		configmessage.style = style;
		if((i & 16) == 16) {
			j |= 2;
		}
		configmessage.layout = layout;
		// Builder bits 8 and 16 become message bits 1 and 2; for example builder bits 25 (1, 8 and
		// 16) give message bits 3.
		configmessage.bits = j;
		return configmessage;
	}

	@Override
	public AbstractItemBuilder mergeFrom(CodedReader codedreader, ParseOptions parseoptions) throws InvalidProtocolBufferException {
		Object obj = null;

		try {
			try {
				ConfigMessage configmessage1 = new ConfigMessage(codedreader, parseoptions);
				mergeFromMessage(configmessage1);
				return this;
			} catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
				// When parsing fails midway, the partly read message is merged in the finally
				// block before the exception propagates, so fields read so far are kept.
				obj = (ConfigMessage) invalidprotocolbufferexception.unfinishedMessage;
				throw invalidprotocolbufferexception;
			}
		} finally {
			if(obj != null) {
				mergeFromMessage((ConfigMessage) obj);
			}
		}
	}

	public ConfigBuilder2() {
	}
}
