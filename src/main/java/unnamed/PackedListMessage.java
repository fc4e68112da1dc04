/*
 * Protocol-buffer lite message with a repeated message field 1 (entries, parsed with
 * ListEntryMessage.PARSER) and a repeated int32 field 5 (numbers). The parsing constructor accepts
 * field 5 both unpacked and packed, keeps unrecognised fields as raw bytes, and always leaves both
 * lists unmodifiable. writeTo always emits field 5 packed and appends the raw unknown bytes at the
 * end. It relies on getSerializedSize having filled packedSize, and it calls that method itself
 * first.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;

public final class PackedListMessage extends LiteMessage {
   public static final PackedListParser PARSER = new PackedListParser(0);
   public static final PackedListMessage DEFAULT_INSTANCE = new PackedListMessage();
   public List entries;
   public List numbers;
   /**
    * Byte length of the packed int32 payload, excluding the tag and the length prefix. It stays -1
    * until getSerializedSize computes it.
    */
   public int packedSize = -1;
   public final ByteSequence unknownFields;
   /**
    * A value of -1 means the check has not run yet. isInitialized never reports false, so after
    * the first call this is 1.
    */
   public byte memoizedIsInitialized = -1;
   public int memoizedSize = -1;

   static {
      // The no-arg constructor leaves both lists null, so the shared default instance receives the
      // immutable empty list here.
      List emptyList = Collections.EMPTY_LIST;
      DEFAULT_INSTANCE.entries = emptyList;
      DEFAULT_INSTANCE.numbers = emptyList;
   }

   public PackedListMessage() {
      this.unknownFields = ByteSequence.EMPTY;
   }

   public PackedListMessage(PackedListBuilder builder) {
      this.unknownFields = builder.unknownFields;
   }

   public PackedListMessage(ProtoReader input, ExtensionLookup extensions) {
      // Both lists start as the shared immutable empty list. Bit 1 (entries) and bit 2 (numbers)
      // of mutableBits record when a list has been replaced by a private ArrayList that can be
      // appended to.
      this.numbers = this.entries = Collections.EMPTY_LIST;
      ByteSequenceOutput unknownOutput = new ByteSequenceOutput();
      CodedOutputStream unknownWriter = CodedOutputStream.newInstance(unknownOutput, 1);
      boolean done = false;
      int mutableBits = 0;

      try {
         while(!done) {
            try {
               int tag = input.readTag();
               if (tag == 0) {
                  done = true;
               } else if (tag == 10) {
                  if ((mutableBits & 1) != 1) {
                     this.entries = new ArrayList();
                     mutableBits |= 1;
                  }

                  this.entries.add(input.readMessage(ListEntryMessage.PARSER, extensions));
               } else if (tag == 40) {
                  if ((mutableBits & 2) != 2) {
                     this.numbers = new ArrayList();
                     mutableBits |= 2;
                  }

                  this.numbers.add(input.readInt32());
               } else if (tag == 42) {
                  int oldLimit = input.pushLimit(input.readInt32());
                  // An empty packed run allocates nothing, so numbers can remain the shared empty
                  // list.
                  if ((mutableBits & 2) != 2 && input.getBytesUntilLimit() > 0) {
                     this.numbers = new ArrayList();
                     mutableBits |= 2;
                  }

                  while(input.getBytesUntilLimit() > 0) {
                     this.numbers.add(input.readInt32());
                  }

                  input.popLimit(oldLimit);
               } else if (!input.skipField(tag, unknownWriter)) {
                  done = true;
               }
            } catch (InvalidProtocolBufferException e) {
               // Attaching the partly built message lets a caller see what was read before the
               // failure.
               e.unfinishedMessage = this;
               throw sneakyThrow(e);
            } catch (IOException e) {
               InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
               wrapped.unfinishedMessage = this;
               throw sneakyThrow(wrapped);
            }
         }
      } finally {
         // This also runs on failure, so the partial message attached to the exception has
         // unmodifiable lists and its unknown bytes.
         if ((mutableBits & 1) == 1) {
            this.entries = Collections.unmodifiableList(this.entries);
         }

         if ((mutableBits & 2) == 2) {
            this.numbers = Collections.unmodifiableList(this.numbers);
         }

         try {
            // A flush IOException is swallowed, and the inner finally still stores whatever
            // reached unknownOutput.
            unknownWriter.flush();
         } catch (IOException e) {
         } finally {
            this.unknownFields = unknownOutput.toByteSequence();
         }
      }
   }

   @Override
   public final boolean isInitialized() {
      byte initialized = this.memoizedIsInitialized;
      if (initialized == 1) {
         return true;
      } else {
         this.memoizedIsInitialized = (byte)1;
         return true;
      }
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         int entriesSize = 0;
         for(int i = 0; i < this.entries.size(); ++i) {
            entriesSize += CodedOutputStream.computeMessageSize(1, (MessageBase)this.entries.get(i));
         }

         int numbersSize = 0;
         for(int i = 0; i < this.numbers.size(); ++i) {
            numbersSize += CodedOutputStream.computeInt32SizeNoTag((Integer)this.numbers.get(i));
         }

         int total = entriesSize + numbersSize;
         // A non-empty list adds one byte for tag 42 plus the varint length prefix. For example,
         // numbers [1, 300] give numbersSize 1 + 2 = 3 and a field total of 1 + 1 + 3 = 5. An
         // empty list writes no field at all.
         if (!this.numbers.isEmpty()) {
            ++total;
            total += CodedOutputStream.computeInt32SizeNoTag(numbersSize);
         }

         this.packedSize = numbersSize;
         this.memoizedSize = this.unknownFields.size() + total;
         return this.memoizedSize;
      }
   }

   @Override
   public final MessageBuilder newBuilder() {
      PackedListBuilder builder = new PackedListBuilder();
      // The builder's lists start as the shared empty list. toBuilder then merges this message's
      // contents into them.
      builder.numbers = builder.entries = Collections.EMPTY_LIST;
      return builder;
   }

   @Override
   public final MessageBuilder toBuilder() {
      PackedListBuilder builder = new PackedListBuilder();
      builder.numbers = builder.entries = Collections.EMPTY_LIST;
      builder.mergeFrom(this);
      return builder;
   }

   @Override
   public final void writeTo(CodedOutputStream output) {
      // The call is made to set packedSize before the length prefix is written.
      this.getSerializedSize();

      for(int i = 0; i < this.entries.size(); ++i) {
         output.writeMessage(1, (MessageBase)this.entries.get(i));
      }

      if (this.numbers.size() > 0) {
         // The tag and the length are written raw because numbers are always emitted packed, even
         // if they were parsed unpacked.
         output.writeRawVarint32(42);
         output.writeRawVarint32(this.packedSize);
      }

      for(int i = 0; i < this.numbers.size(); ++i) {
         output.writeInt32NoTag((Integer)this.numbers.get(i));
      }

      output.writeRawBytes(this.unknownFields);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
