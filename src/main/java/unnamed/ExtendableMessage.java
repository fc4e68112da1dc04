/*
 * Stores a message's extension fields in a MessageSchema field set and implements validation,
 * sizing, lookup and wire-format parsing over that set. The set keeps its entries in a
 * SmallSortedMap2, so each pass over the whole set walks both the array entries and the overflow
 * entries. A message built from an ExtendableBuilder freezes the builder's set and adopts it.
 * parseExtension adds fields to the message's own set as each tag is read. Each extension lookup
 * first checks through verifyExtensionContainingType that the descriptor belongs to this message
 * type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public abstract class ExtendableMessage extends AbstractMessage {
    public final MessageSchema extensions;

    public ExtendableMessage() {
        this.extensions = new MessageSchema();
    }

    /**
     * Freezes the builder's extension set and clears the builder's mutable flag before this
     * message adopts that same set object.
     */
    public ExtendableMessage(ExtendableBuilder builder) {
        builder.extensions.makeImmutable();
        builder.mutable = false;
        this.extensions = builder.extensions;
    }

    /**
     * Returns false at the first entry, in either the array part or the overflow part, that
     * MessageSchema reports as uninitialized; an empty set yields true.
     */
    public final boolean isInitialized() {
        SmallSortedMap2 smallSortedMap2 = this.extensions.fields;
        for (int i = 0; i < smallSortedMap2.entries.size(); i++) {
            if (!MessageSchema.isEntryInitialized((Map.Entry) smallSortedMap2.entries.get(i))) {
                return false;
            }
        }
        Iterator it = smallSortedMap2.getOverflowEntries().iterator();
        while (it.hasNext()) {
            if (!MessageSchema.isEntryInitialized((Map.Entry) it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recomputes the total on every call by summing computeEntrySize over the array and overflow
     * entries; an empty set gives 0.
     */
    public final int getSerializedSize() {
        SmallSortedMap2 smallSortedMap2 = this.extensions.fields;
        int i2 = 0;
        for (int i3 = 0; i3 < smallSortedMap2.entries.size(); i3++) {
            Map.Entry entry = (Map.Entry) smallSortedMap2.entries.get(i3);
            i2 += MessageSchema.computeEntrySize((FieldKey) entry.getKey(), entry.getValue());
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) smallSortedMap2.getOverflowEntries()) {
            i2 += MessageSchema.computeEntrySize((FieldKey) entry.getKey(), entry.getValue());
        }
        return i2;
    }

    /**
     * An absent extension returns the descriptor's default value, and a singular value goes
     * through fromValue. A repeated enum list is converted element by element into a new list, and
     * any other repeated value returns the stored list object itself.
     */
    public final Object getExtension(ExtensionDescriptor extensionDescriptor) {
        verifyExtensionContainingType(extensionDescriptor);
        Object field = this.extensions.fields.get(extensionDescriptor.key);
        if (field == null) {
            return extensionDescriptor.defaultValue;
        }
        if (!extensionDescriptor.key.repeated) {
            return extensionDescriptor.fromValue(field);
        }
        ArrayList arrayList = new ArrayList();
        if (extensionDescriptor.key.type.getJavaType() == JavaType.ENUM) {
            Iterator it = ((List) field).iterator();
            while (it.hasNext()) {
                arrayList.add(extensionDescriptor.fromValue(it.next()));
            }
            return arrayList;
        }
        return field;
    }

    /**
     * Only singular extensions can be tested, and a repeated descriptor triggers
     * throwIllegalArgument. Presence means a non-null stored value.
     */
    public final boolean hasExtension(ExtensionDescriptor extensionDescriptor) {
        verifyExtensionContainingType(extensionDescriptor);
        FieldKey key = extensionDescriptor.key;
        MessageSchema fieldSet = this.extensions;
        if (!key.repeated) {
            return fieldSet.fields.get(key) != null;
        }
        ThrowHelper.throwIllegalArgument("hasField() can only be called on non-repeated fields.");
        return false;
    }

    public final void makeImmutable() {
        this.extensions.makeImmutable();
    }

    /**
     * Handles one tag i that the caller has already read. It finds the extension registered for
     * this message type and field number, then either skips the field, reads a packed run, or
     * reads a single value into the extension set. It returns the skipField result for unknown
     * fields and true otherwise. The final catch rethrows any exception, checked ones included,
     * unchecked.
     */
    public final boolean parseExtension(CodedReader codedInput, CodedOutput codedOutput, ParseOptions extensionRegistryLite, int i) {
        try {
            ParsedMessage abstractMessageLite = getDefaultInstance();
            // The low three bits of the tag are the wire type and the rest is the field number, so
            // tag 26 decodes to field 3 with wire type 2.
            int wireType = i & 7;
            int fieldNumber = i >>> 3;
            ExtensionDescriptor findLiteExtensionByNumber = (ExtensionDescriptor) extensionRegistryLite.extensions.get(new FieldIndexKey(abstractMessageLite, fieldNumber));
            boolean unknownField;
            boolean packed;

            if (findLiteExtensionByNumber == null) {
                unknownField = true;
                packed = false;
            } else {
                FieldKey fieldDescriptorLite = findLiteExtensionByNumber.key;
                FieldType2 fieldType = fieldDescriptorLite.type;
                MessageSchema empty = MessageSchema.EMPTY;

                if (wireType == fieldType.getWireType()) {
                    unknownField = false;
                    packed = false;
                } else {
                    // A repeated packable field may also arrive length-delimited (wire type 2) as
                    // a packed run, even though its element wire type differs; any other mismatch
                    // is treated as an unknown field.
                    if (fieldDescriptorLite.repeated && fieldDescriptorLite.type.isPackable() && wireType == 2) {
                        packed = true;
                        unknownField = false;
                    } else {
                        unknownField = true;
                        packed = false;
                    }
                }
            }
            if (unknownField) {
                // Unknown or mismatched fields go to skipField with the output stream and are not
                // stored in this set.
                return codedInput.skipField(i, codedOutput);
            }
            AbstractBuilder messageBuilder = null;
            Object objReadField;
            MessageSchema fieldSet = this.extensions;
            if (packed) {
                // The packed payload begins with its byte length. pushLimit bounds reads to that
                // length so the loop stops at the end of the run, and popLimit restores the
                // enclosing limit.
                int oldLimit = codedInput.pushLimit(codedInput.readVarint());
                FieldKey keyValue = findLiteExtensionByNumber.key;
                if (keyValue.type == FieldType2.ENUM) {
                    while (codedInput.bytesUntilLimit() > 0) {
                        codedInput.readVarint();
                        throw null;
                    }
                } else {
                    while (codedInput.bytesUntilLimit() > 0) {
                        fieldSet.addRepeatedField(keyValue, MessageSchema.readField(codedInput, keyValue.type));
                    }
                }
                codedInput.popLimit(oldLimit);
                return true;
            }
            FieldKey keyValue2 = findLiteExtensionByNumber.key;
            FieldType2 type2 = keyValue2.type;
            boolean isRepeated = keyValue2.repeated;
            switch (type2.getJavaType()) {
                case MESSAGE:
                    // A singular message extension that appears again is merged into the existing
                    // value through its builder; repeated ones start from a fresh builder of the
                    // default instance.
                    if (!isRepeated) {
                        ParsedMessage existingMessage = (ParsedMessage) fieldSet.fields.get(keyValue2);
                        if (existingMessage != null) {
                            messageBuilder = existingMessage.toBuilder();
                        }
                    }
                    if (messageBuilder == null) {
                        messageBuilder = findLiteExtensionByNumber.messageDefaultInstance.newBuilderForType();
                    }
                    // Groups have no length prefix and end at the end-group tag (number << 3) | 4,
                    // so field 5 must close with tag 44.
                    if (type2 == FieldType2.GROUP) {
                        int groupNumber = keyValue2.number;
                        int depth = codedInput.recursionDepth;
                        // Nesting depth is capped at 64. Depth is raised before the nested merge
                        // and lowered after it, so sibling fields are not counted as deeper.
                        if (depth >= 64) {
                            throw new InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use CodedInputStream.setRecursionLimit() to increase the depth limit.");
                        }
                        codedInput.recursionDepth = depth + 1;
                        messageBuilder.mergeFrom(codedInput, extensionRegistryLite);
                        codedInput.checkLastTagWas((groupNumber << 3) | 4);
                        codedInput.recursionDepth--;
                    } else {
                        int length = codedInput.readVarint();
                        int depth = codedInput.recursionDepth;
                        if (depth >= 64) {
                            throw new InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use CodedInputStream.setRecursionLimit() to increase the depth limit.");
                        }
                        int oldLimit = codedInput.pushLimit(length);
                        codedInput.recursionDepth = depth + 1;
                        messageBuilder.mergeFrom(codedInput, extensionRegistryLite);
                        // checkLastTagWas(0) confirms that the nested message ended at the pushed
                        // length limit rather than on an end-group tag.
                        codedInput.checkLastTagWas(0);
                        codedInput.recursionDepth--;
                        codedInput.popLimit(oldLimit);
                    }
                    objReadField = messageBuilder.build();
                    break;
                case ENUM:
                    codedInput.readVarint();
                    throw null;
                default:
                    objReadField = MessageSchema.readField(codedInput, type2);
                    break;
            }
            // Values pass through toValue before they are stored; repeated extensions append to
            // the list, and singular ones are set in place of any earlier value.
            if (isRepeated) {
                fieldSet.addRepeatedField(keyValue2, findLiteExtensionByNumber.toValue(objReadField));
                return true;
            }
            fieldSet.setField(keyValue2, findLiteExtensionByNumber.toValue(objReadField));
            return true;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Compares by identity against this type's default instance; a descriptor for any other
     * message type triggers throwIllegalArgument.
     */
    public final void verifyExtensionContainingType(ExtensionDescriptor extensionDescriptor) {
        if (extensionDescriptor.containingType == getDefaultInstance()) {
            return;
        }
        ThrowHelper.throwIllegalArgument("This extension is for a different message type.  Please make sure that you are not suppressing any generics type warnings.");
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable propagates with its own type and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}
