/*
 * Builder for QualifiedNameTable that gathers a repeated items list and unknown fields. Bit 1 of
 * mutableFlags records whether items is a private mutable copy. mergeMessage shares an incoming
 * list first and copies it only before appending, and buildPartial freezes the list and hands it
 * to the built message. mergeFromStream parses a message and merges it, also merging any partial
 * result attached to a parse error before rethrowing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class ProtoListBuilder extends AbstractBuilder implements ScanResultProvider {
   /**
    * Only bit 1 is used here: it is set while items is a private ArrayList that may be appended
    * to.
    */
   public int mutableFlags;
   public List items;

   public final void mergeMessage(QualifiedNameTable message) {
      if (message == QualifiedNameTable.DEFAULT_INSTANCE) {
         return;
      } else {
         if (!message.items.isEmpty()) {
            // An empty builder shares the incoming list instead of copying it and marks it as not
            // owned, so a later merge copies before adding.
            if (this.items.isEmpty()) {
               this.items = message.items;
               // -2 clears only bit 1; for example, flags 3 become 2.
               this.mutableFlags &= -2;
            } else {
               if ((this.mutableFlags & 1) != 1) {
                  // The current list may be shared or unmodifiable, so it is copied once before
                  // addAll.
                  this.items = new ArrayList(this.items);
                  this.mutableFlags |= 1;
               }

               this.items.addAll(message.items);
            }
         }

         this.unknownFields = this.unknownFields.concat(message.unknownFields);
      }
   }

   public final QualifiedNameTable buildPartial() {
      QualifiedNameTable result = new QualifiedNameTable(this);
      // Freezing before sharing keeps later merges from changing the built message's list;
      // clearing the bit forces the next append to copy.
      if ((this.mutableFlags & 1) == 1) {
         this.items = Collections.unmodifiableList(this.items);
         this.mutableFlags &= -2;
      }

      result.items = this.items;
      return result;
   }

   @Override
   public final Object clone() {
      ProtoListBuilder copy = new ProtoListBuilder();
      copy.items = Collections.EMPTY_LIST;
      // The copy shares the now unmodifiable list with this builder until either one appends and
      // copies it.
      copy.mergeMessage(this.buildPartial());
      return copy;
   }

   @Override
   public final AbstractBuilder mergeFrom(AbstractMessage message) {
      this.mergeMessage((QualifiedNameTable) message);
      return this;
   }

   @Override
   public final ParsedMessage build() {
      QualifiedNameTable result = this.buildPartial();
      if (result.isInitialized()) {
         return result;
      } else {
         throw new UninitializedMessageException();
      }
   }

   @Override
   public final AbstractBuilder mergeFromStream(CodedReader reader, ParseOptions options) throws InvalidProtocolBufferException {
      QualifiedNameTable parsed;

      try {
         parsed = new QualifiedNameTable(reader, options);
      } catch (Throwable e) {
         // keep whatever was parsed before the failure
         if (e instanceof InvalidProtocolBufferException) {
            QualifiedNameTable partial = (QualifiedNameTable) ((InvalidProtocolBufferException) e).a;
            if (partial != null) {
               this.mergeMessage(partial);
            }
         }
         // The partial merge has already happened, so the builder keeps the recovered items while
         // the caller still sees the failure.
         throw e;
      }

      this.mergeMessage(parsed);
      return this;
   }
}
