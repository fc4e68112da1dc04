/*
 * Protocol-buffer style message holding repeated PayloadItem entries in field 1, plus unknown
 * fields kept for re-serialization. The stream constructor reads tags until tag 0 or until
 * skipField declines one. It fills a lazily created list that is made unmodifiable when parsing
 * stops, even on failure, and attaches the partly filled message to any thrown exception.
 * getSerializedSize memoizes the encoded length before writeTo writes, and the builder methods
 * copy this message through mergeMessage.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class PayloadMessage extends AbstractMessage {
   public static final SessionCreatorFactory PARSER = new SessionCreatorFactory(2);
   public static final PayloadMessage DEFAULT_INSTANCE = new PayloadMessage();
   /**
    * -1 means not yet computed; isInitialized stores 1 because nothing here can make the message
    * uninitialized.
    */
   public byte memoizedIsInitialized = -1;
   /**
    * -1 means not computed yet; once set, the size is never recomputed, so items must not change
    * afterwards.
    */
   public int memoizedSize = -1;
   public final UnknownFieldSet unknownFields;
   public List items;

   static {
      // Set here, after DEFAULT_INSTANCE exists, because the no-arg constructor leaves items null.
      DEFAULT_INSTANCE.items = Collections.EMPTY_LIST;
   }

   public PayloadMessage() {
      this.unknownFields = UnknownFieldSet.EMPTY;
   }

   /**
    * Only unknown fields come from the builder; items stays null here and must be assigned before
    * the size is computed or the message is written.
    */
   public PayloadMessage(PayloadBuilder builder) {
      this.unknownFields = builder.unknownFields;
   }

   public PayloadMessage(CodedReader reader, ParseOptions options) {
      try {
         this.items = Collections.EMPTY_LIST;
         UnknownFieldSetBuilder unknownFieldsOutput = new UnknownFieldSetBuilder();
         CodedOutput unknownFieldsCoded = CodedOutput.newInstance(unknownFieldsOutput, 1);
         boolean done = false;
         boolean itemsMutable = false;

         try {
            while (!done) {
               int tag = reader.readTag();
               if (tag != 0) {
                  // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                  if (tag == 10) {
                     // The list is created on the first item, so a message with no items keeps the
                     // shared empty list.
                     if (!itemsMutable) {
                        this.items = new ArrayList();
                        itemsMutable = true;
                     }

                     this.items.add(reader.readMessage(PayloadItem.PARSER, options));
                     continue;
                  }

                  // unknown fields are kept in the unknown field set
                  if (reader.skipField(tag, unknownFieldsCoded)) {
                     continue;
                  }
               }

               // Reached on tag 0 (end of input) or when skipField returns false; either one ends
               // parsing.
               done = true;
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaching the partial message lets a caller, such as a builder, merge what was read
            // before the error.
            e.a = this;
            throw e;
         } catch (IOException e) {
            // Other I/O failures are rewrapped as InvalidProtocolBufferException with the same
            // message, so callers handle one exception type.
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.a = this;
            throw wrapped;
         } finally {
            // Runs on success and on failure, so the list is frozen even in a partial message
            // attached to an exception.
            if (itemsMutable) {
               this.items = Collections.unmodifiableList(this.items);
            }

            try {
               // Flushing moves buffered unknown-field bytes into the output before it becomes a
               // byte string; a flush failure is ignored, and unknownFields is still set from
               // whatever reached the output.
               unknownFieldsCoded.flush();
            } catch (IOException ignored) {
            } finally {
               this.unknownFields = unknownFieldsOutput.toByteString();
            }
         }
      } catch (Throwable thrown) {
         // Rethrows the protobuf exception unchecked, since this constructor declares no checked
         // exceptions.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final boolean isInitialized() {
      if (this.memoizedIsInitialized == 1) {
         return true;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      }

      int itemsSize = 0;
      for (int index = 0; index < this.items.size(); ++index) {
         // Each item adds its field-1 tag, length prefix and body, as counted by
         // computeMessageSize; the unknown-field bytes are added once at the end.
         itemsSize += CodedOutput.computeMessageSize(1, (ParsedMessage) this.items.get(index));
      }

      return this.memoizedSize = this.unknownFields.size() + itemsSize;
   }

   @Override
   public final AbstractBuilder newBuilderForType() {
      PayloadBuilder builder = new PayloadBuilder();
      builder.items = Collections.EMPTY_LIST;
      return builder;
   }

   @Override
   public final AbstractBuilder toBuilder() {
      PayloadBuilder builder = new PayloadBuilder();
      builder.items = Collections.EMPTY_LIST;
      builder.mergeMessage(this);
      return builder;
   }

   @Override
   public final void writeTo(CodedOutput output) {
      // Computes and memoizes the size before any bytes are written.
      this.getSerializedSize();

      for (int index = 0; index < this.items.size(); ++index) {
         output.writeMessage(1, (ParsedMessage) this.items.get(index));
      }

      // Unknown fields are written back verbatim after the items, so a round trip keeps them.
      output.writeRawBytes(this.unknownFields);
   }

   /**
    * Same as toBuilder, but typed as PayloadBuilder.
    */
   public final PayloadBuilder createBuilder() {
      PayloadBuilder builder = new PayloadBuilder();
      builder.items = Collections.EMPTY_LIST;
      builder.mergeMessage(this);
      return builder;
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
