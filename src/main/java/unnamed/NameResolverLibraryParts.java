/*
 * Keeps one of several unrelated structures in two untyped slots, first and second, with variant
 * telling which one is held. Variant 2 appends incoming bytes to a buffer and cuts complete frames
 * off it for a callback. Variant 6 resolves class names from a string table and a qualified-name
 * table. Variant 7 is a synchronized linked queue of nodes, and other int variants are a grouped
 * map of keys to value lists, kept in a circular list behind a head entry. Every method casts the
 * slots to the types of its own variant, so a method called on another variant breaks on those
 * casts.
 */
package unnamed;

import android.content.Context;
import com.fenvevo.reader.core.pinplus.model.CardReaderParseErrorException;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.nd2.Act_StoreOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Library code that R8 had merged into NameResolver: kotlin-reflect's metadata name resolver (string and
 * qualified-name tables), Glide's grouped linked map, EventBus's pending-post queue and a value grid's
 * text; and a repeat of the card reader's frame splitter, which stands in full as
 * com.fenvevo.readerlib.pinplus.AirInputCacheManager. Nothing in the app calls it; like the other library
 * copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class NameResolverLibraryParts {
   /**
    * Starts with an empty buffer so that onBytes can append to it at once.
    */
   public NameResolver(FrameCallback callback) {
      this.variant = 2;
      this.second = callback;
      this.reset();
   }

   /**
    * The getClass calls only make a null table fail at once with NullPointerException.
    */
   public NameResolver(StringTable strings, QualifiedNameTable names) {
      this.variant = 6;
      strings.getClass();
      names.getClass();
      this.first = strings;
      this.second = names;
   }

   public NameResolver(ValueSource source) {
      this.variant = 8;
      this.second = source;
   }

   /**
    * Variant 7 leaves both slots null, which is the empty state the queue methods expect; any
    * other value sets up the grouped map, with a head entry in first and the key index in second.
    */
   public NameResolver(int variant) {
      this.variant = variant;
      switch (variant) {
         case 7:
            return;
         default:
            this.first = new LinkedEntry(null);
            this.second = new HashMap();
      }
   }


   @Override
   public synchronized void onBytes(byte[] bytes) {
      // The kept buffer and the new bytes are copied into one new array, so 3 pending and 5 new
      // bytes give 8. The method is synchronized so that two deliveries cannot interleave their
      // appends.
      byte[][] parts = new byte[][]{(byte[])this.first, bytes};
      int total = 0;

      for (int i = 0; i < 2; i++) {
         total += parts[i].length;
      }

      byte[] merged = new byte[total];
      int position = 0;

      for (int i = 0; i < 2; i++) {
         byte[] part = parts[i];
         int length = part.length;

         for (int j = 0; j < length; j++) {
            merged[position] = part[j];
            position++;
         }
      }

      this.first = merged;
      this.parseFrames();
   }

   @Override
   public String getString(int index) {
      // Reads straight from the string table's list, so an index out of range throws from the
      // list.
      return (String)((StringTable)this.first).strings.get(index);
   }

   @Override
   public String getClassName(int index) {
      // Package parts and class parts are joined separately, with "/" after the package when there
      // is one; package [a, b] and classes [Outer, Inner] give a/b/Outer.Inner, and an empty
      // package gives just the class part.
      ClassNameData parts = this.buildNameParts(index);
      List packageParts = (List)parts.first;
      String className = CommonUtils2.joinToString((Iterable)parts.second, ".", null, null, null, 62);
      return packageParts.isEmpty()
         ? className
         : CommonUtils2.joinToString((Iterable)packageParts, "/", null, null, null, 62) + '/' + className;
   }

   @Override
   public boolean isLocalName(int index) {
      // True when any record on the parent chain is of kind LOCAL.
      return (Boolean)this.buildNameParts(index).third;
   }

   // cuts every complete frame off the front of the buffer and hands it to the callback
   public void parseFrames() {
      byte[] buffer = (byte[])this.first;
      ByteLogger.log(buffer);
      byte[] current = (byte[])this.first;
      // An empty buffer ends the recursion without any parsing.
      if (current.length != 0) {
         int payloadLength;
         try {
            // A parse error counts as length 0, so nothing is cut and the bytes wait for more
            // input.
            payloadLength = FrameParser.getPayloadLength(current);
         } catch (CardReaderParseErrorException e) {
            e.getMessage();
            payloadLength = 0;
         }

         if (payloadLength > 0) {
            byte[] data = (byte[])this.first;
            int headerLength;
            // The header size follows the top bit of the second byte: 5 when it is set, 4 when it
            // is clear, -1 for fewer than two bytes, and 3 is then added. With the bit set and a
            // payload of 10, the frame is 5+3+10 = 18 bytes, or 22 with a trailer.
            if (data.length < 2) {
               headerLength = -1;
            } else if ((data[1] & 0x80) == 128) {
               headerLength = 5;
            } else {
               headerLength = 4;
            }

            headerLength += 3;
            int frameLength = headerLength + payloadLength;
            if (FrameParser.hasTrailer(data, true)) {
               frameLength += 4;
            }

            if (frameLength > 0) {
               byte[] pending = (byte[])this.first;
               // A frame that has only partly arrived stays in the buffer until later bytes
               // complete it.
               if (pending.length >= frameLength) {
                  byte[] frame = Arrays.copyOf(pending, frameLength);
                  byte[] rest = (byte[])this.first;
                  // The buffer is shortened before the callback runs, and the recursive call then
                  // handles any further complete frame left behind.
                  this.first = Arrays.copyOfRange(rest, frameLength, rest.length);
                  ByteLogger.log(frame);
                  ByteLogger.logRemaining((byte[])this.first);
                  ((FrameCallback)this.second).onFrame(frame);
                  this.parseFrames();
               }
            }
         }
      }
   }

   /**
    * Appends at the tail. A null tail with a head present breaks the rule that both are null
    * together, so it throws. notifyAll wakes threads waiting on this object.
    */
   public synchronized void enqueue(QueueNode node) {
      QueueNode tail = (QueueNode)this.second;
      if (tail != null) {
         tail.next = node;
         this.second = node;
      } else {
         if ((QueueNode)this.first != null) {
            throw new IllegalStateException("Head present, but no tail");
         }

         this.second = node;
         this.first = node;
      }

      this.notifyAll();
   }

   /**
    * Looks up the key's group and creates an empty one when it is missing. It then moves the group
    * just behind the head and pops the last value from its list, or returns null when the list is
    * empty. When the group already exists, offer is called on the passed key and the stored key
    * stays in use.
    */
   public Object get(PoolableKey key) {
      HashMap entries = (HashMap)this.second;
      LinkedEntry entry = (LinkedEntry)entries.get(key);
      if (entry == null) {
         entry = new LinkedEntry(key);
         entries.put(key, entry);
      } else {
         key.offer();
      }

      // move the entry right behind the head
      LinkedEntry prev = entry.prev;
      // The entry is unlinked first and then relinked after the head, so it never sits in two
      // places in the ring.
      prev.next = entry.next;
      entry.next.prev = prev;
      entry.prev = (LinkedEntry)this.first;
      entry.next = entry.prev.next;
      entry.next.prev = entry;
      entry.prev.next = entry;
      ArrayList values = entry.values;
      int size;
      if (values != null) {
         size = values.size();
      } else {
         size = 0;
      }

      if (size > 0) {
         ArrayList entryValues = entry.values;
         size--;
         return entryValues.remove(size);
      }

      return null;
   }

   /**
    * Taking the last node also clears the tail, which keeps both slots null together as enqueue
    * expects.
    */
   public synchronized QueueNode dequeue() {
      QueueNode head = (QueueNode)this.first;
      if (head != null && (this.first = head.next) == null) {
         this.second = null;
      }

      return head;
   }

   /**
    * A new group is linked just before the head, the end that removeLast reaches first, and stays
    * there until get moves it.
    */
   public void put(PoolableKey key, Object value) {
      HashMap entries = (HashMap)this.second;
      LinkedEntry entry = (LinkedEntry)entries.get(key);
      if (entry == null) {
         entry = new LinkedEntry(key);
         entry.prev = entry;
         // append before the head, i.e. at the tail
         LinkedEntry head = (LinkedEntry)this.first;
         entry.prev = head.prev;
         entry.next = head;
         head.prev = entry;
         entry.prev.next = entry;
         entries.put(key, entry);
      } else {
         key.offer();
      }

      if (entry.values == null) {
         entry.values = new ArrayList();
      }

      entry.values.add(value);
   }

   /**
    * Walks from the tail toward the head and returns a popped value from the first group that
    * still has one. Empty groups met on the way are unlinked, dropped from the index and their key
    * offered. Reaching the head returns null.
    */
   public Object removeLast() {
      LinkedEntry head = (LinkedEntry)this.first;
      LinkedEntry entry = head.prev;

      while (true) {
         boolean isHead = entry.equals(head);
         Object key = entry.key;
         Object value = null;
         if (isHead) {
            return null;
         }

         ArrayList values = entry.values;
         int size;
         if (values != null) {
            size = values.size();
         } else {
            size = 0;
         }

         if (size > 0) {
            ArrayList entryValues = entry.values;
            size--;
            value = entryValues.remove(size);
         }

         if (value != null) {
            return value;
         }

         // drop the exhausted entry and continue with the previous one
         LinkedEntry prev = entry.prev;
         prev.next = entry.next;
         entry.next.prev = prev;
         ((HashMap)this.second).remove(key);
         ((PoolableKey)key).offer();
         // After the unlink, entry.prev still points at the previous node, so the walk goes on
         // from there.
         entry = entry.prev;
      }
   }

   /**
    * Follows parentIndex up to -1 and pushes each short name at the front, so the outermost name
    * comes first; records of any other kind add nothing. Starting at class Inner with parent class
    * Outer, whose parent is package p with parent -1, this gives package [p] and classes [Outer,
    * Inner].
    */
   public ClassNameData buildNameParts(int index) {
      LinkedList packageParts = new LinkedList();
      LinkedList classParts = new LinkedList();
      boolean isLocal = false;
      NameRecord record;

      for (QualifiedNameTable names = (QualifiedNameTable)this.second; index != -1; index = record.parentIndex) {
         record = (NameRecord)names.records.get(index);
         String shortName = (String)((StringTable)this.first).strings.get(record.shortNameIndex);
         QualifiedNameKind kind = record.kind;
         switch (kind) {
            case CLASS:
               classParts.addFirst(shortName);
               break;
            case PACKAGE:
               packageParts.addFirst(shortName);
               break;
            case LOCAL:
               classParts.addFirst(shortName);
               isLocal = true;
               break;
            default:
               break;
         }
      }

      return new ClassNameData(packageParts, classParts, isLocal);
   }

   /**
    * Drops any pending bytes by putting an empty array in their place.
    */
   @Override
   public void reset() {
      this.first = new byte[0];
   }

   @Override
   public String toString() {
      int variant = this.variant;
      int i = 0;
      switch (variant) {
         // Lists each group as {key:count}, going from head.next round to the head, for example
         // "GroupedLinkedMap( {a:2}, {b:0} )"; the trailing ", " is cut only when there was at
         // least one group.
         case 4: {
            StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
            LinkedEntry head = (LinkedEntry)this.first;
            LinkedEntry entry = head.next;
            boolean hadEntries = false;

            while (!entry.equals(head)) {
               builder.append('{');
               builder.append(entry.key);
               builder.append(':');
               ArrayList values = entry.values;
               builder.append(values != null ? values.size() : 0);
               builder.append("}, ");
               entry = entry.next;
               hadEntries = true;
            }

            if (hadEntries) {
               builder.delete(builder.length() - 2, builder.length());
            }

            return builder.append(" )").toString();
         }
         // Prints the nine grid values, separated by spaces inside brackets, followed by the grid
         // object itself; a null grid skips the values.
         case 8: {
            ValueGrid grid = (ValueGrid)this.first;
            String text = "[ ";
            if (grid != null) {
               for (; i < 9; i++) {
                  text = TextBuilders.builderOf(text).append(((ValueGrid)this.first).values[i]).append(" ").toString();
               }
            }

            return TextConcat.builderOf(text, "] ").append((ValueGrid)this.first).toString();
         }
         default:
            return super.toString();
      }
   }
}
