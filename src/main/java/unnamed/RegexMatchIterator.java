/*
 * Iterates over the pieces of text lying between delimiter matches and yields an index range for
 * each piece. The sequence's nextMatch function gives the position and length of the next
 * delimiter from a search index, or null if there is none. state caches the lookahead: -1 means
 * not computed, 0 means exhausted, and 1 means matchRange holds the next range. hasNext and next
 * compute on demand.
 */
package unnamed;

import java.util.Iterator;

public final class RegexMatchIterator implements Iterator, MappedMarker {
   public IndexRange matchRange;
   public final DelimitedSequence input;
   public int state;
   public int startIndex;
   public int nextSearchIndex;

   public RegexMatchIterator(DelimitedSequence input) {
      this.input = input;
      this.state = -1;
      int length = ((CharSequence)input.text).length();
      if (length < 0) {
         ThrowHelper.throwIllegalArgument(ColumnRegistry.concat(length, "Cannot coerce value to an empty range: maximum ", " is less than minimum 0."));
         throw null;
      }

      if (length >= 0) {
         length = 0;
      }

      // Iteration starts at index 0.
      this.startIndex = length;
      this.nextSearchIndex = length;
   }

   public final void calcNext() {
      DelimitedSequence sequence = this.input;
      CharSequence text = (CharSequence)sequence.text;
      int searchIndex = this.nextSearchIndex;
      // nextSearchIndex becomes -1 once the final piece has been produced, so the following call
      // ends iteration.
      if (searchIndex < 0) {
         this.state = 0;
         this.matchRange = null;
         return;
      }

      // This branch is reached when a zero-length match at the end pushed the search past the
      // text. The rest of the text from startIndex becomes the final piece.
      if (searchIndex > text.length()) {
         Object empty = IndexRange.EMPTY;
         int start = this.startIndex;
         text.getClass();
         int lastIndex = text.length() - 1;
         this.matchRange = new IndexRange(start, lastIndex, 1);
         this.nextSearchIndex = -1;
      } else {
         ValuePair match = (ValuePair)((MatchFunction)sequence.nextMatch).invoke(text, this.nextSearchIndex);
         if (match == null) {
            Object empty = IndexRange.EMPTY;
            int start = this.startIndex;
            text.getClass();
            int lastIndex = text.length() - 1;
            this.matchRange = new IndexRange(start, lastIndex, 1);
            this.nextSearchIndex = -1;
         } else {
            int index = ((Number)match.first).intValue();
            int length = ((Number)match.second).intValue();
            // Example: for "a,b" with a comma match at (1, 1), the range is untilRange(0, 1), then
            // startIndex and nextSearchIndex become 2. The next call finds no match and yields the
            // range 2 to 2.
            this.matchRange = CommonUtils.untilRange(this.startIndex, index);
            this.startIndex = index + length;
            // After a zero-length match the search moves one more character forward; otherwise the
            // same empty match would be found again forever.
            this.nextSearchIndex = this.startIndex + (length == 0 ? 1 : 0);
         }
      }

      this.state = 1;
   }

   @Override
   public final boolean hasNext() {
      if (this.state == -1) {
         this.calcNext();
      }

      return this.state == 1;
   }

   @Override
   public final Object next() {
      if (this.state == -1) {
         this.calcNext();
      }

      if (this.state == 0) {
         IterationErrors.noSuchElement();
         return null;
      } else {
         IndexRange range = this.matchRange;
         range.getClass();
         this.matchRange = null;
         // Resetting state to -1 makes the following hasNext or next compute a fresh range.
         this.state = -1;
         return range;
      }
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
