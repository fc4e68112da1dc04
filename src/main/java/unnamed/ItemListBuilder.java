/*
 * Builder for ItemList holding one optional integer and a repeated list. Bit 1 of bits means value
 * was set; bit 2 means items is a private mutable copy. mergeFromMessage appends with
 * copy-on-write, buildPartial freezes the list into the message, and build also rejects a message
 * that is not initialized.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class ItemListBuilder extends AbstractItemBuilder implements ScanResultProvider {

	public int bits;
	public int value;
	public List items;

	public void mergeFromMessage(ItemList message) {
		if(message != ItemList.DEFAULT_INSTANCE) {
			// Only a value the message actually set overwrites this one; an unset value leaves the
			// builder's value and bit 1 as they were.
			if((message.bits & 1) == 1) {
				this.bits |= 1;
				this.value = message.value;
			}

			if(!message.items.isEmpty()) {
				if(this.items.isEmpty()) {
					this.items = message.items;
					this.bits &= -3;
				} else {
					if((this.bits & 2) != 2) {
						this.items = new ArrayList(this.items);
						this.bits |= 2;
					}
					this.items.addAll(message.items);
				}
			}

			this.unknownFields = this.unknownFields.concat(message.unknownFields);
		}

	}

	@Override
	public AbstractItemBuilder mergeFrom(BaseMessage message) {
		this.mergeFromMessage((ItemList) message);
		return this;
	}

	public ItemList buildPartial() {
		ItemList message = new ItemList(this);
		int currentBits = this.bits;
		// Bit 1 is carried over as is; bit 2 belongs to the builder alone and never reaches the
		// message.
		int resultBits = 1;
		if((currentBits & 1) != 1) {
			resultBits = 0;
		}

		message.value = this.value;
		if((currentBits & 2) == 2) {
			this.items = Collections.unmodifiableList(this.items);
			this.bits &= -3;
		}

		message.items = this.items;
		message.bits = resultBits;
		return message;
	}

	@Override
	public AbstractItemBuilder mergeFrom(CodedReader codedreader, ParseOptions parseoptions) throws InvalidProtocolBufferException {
		Object obj = null;

		try {
			try {
				ItemList itemlist = (ItemList)ItemList.PARSER.parsePartialFrom(codedreader, parseoptions);
				this.mergeFromMessage(itemlist);
				return this;
			} catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
				// The partial message is merged only on failure, then the exception is rethrown.
				// Other throwables arrive with obj still null and are rethrown unchanged.
				obj = (ItemList)invalidprotocolbufferexception.unfinishedMessage;
				throw invalidprotocolbufferexception;
			}
		} catch (Throwable t) {
			if((obj) != null) {
				this.mergeFromMessage((ItemList)(obj));
			}
			throw t;
		}
	}

	@Override
	public ParsedMessage build() {
		ItemList message = this.buildPartial();
		if(message.isInitialized()) {
			return message;
		} else {
			throw new UninitializedMessageException();
		}
	}

	@Override
	public Object clone() {
		ItemListBuilder itemlistbuilder = new ItemListBuilder();
		// The list must be non-null before merging, because mergeFromMessage calls isEmpty on it.
		itemlistbuilder.items = Collections.emptyList();
		itemlistbuilder.mergeFromMessage(this.buildPartial());
		return itemlistbuilder;
	}
}
