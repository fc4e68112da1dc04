/*
 * Implements a two-argument function that takes a text and a start index and scans for the
 * earliest position where any candidate in the list begins. A single candidate is searched through
 * ev5.n0 with the start index as given. Several candidates go through a position-by-position scan
 * from a start index clamped to zero. At each position the candidates are tried in list order.
 * Either result becomes a pair of position and matched length, or null when nothing matches.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the first candidate string at or after the start index and returns its index and length.
 */
public final class IndexOfAnyFunction implements e23 {
   /**
    * Expected to hold Strings. Their list order decides which candidate wins when several start at
    * the same position.
    */
   public final List candidates;

   public IndexOfAnyFunction(List candidates) {
      this.candidates = candidates;
   }

   @Override
   public final Object invoke(Object receiver, Object startIndex) {
      CharSequence text = (CharSequence) receiver;
      int index = (Integer) startIndex;
      Collection strings = (Collection) this.candidates;
      co4 match;
      if(strings.size() == 1) {
         String single = (String) pv0.x0((Iterable) strings);
         int found = ev5.n0(text, single, index, false, 4);
         if(found >= 0) {
            match = new co4(Integer.valueOf(found), single);
         } else {
            match = null;
         }
      } else {
         // Only the multi-candidate scan clamps a negative start to 0. The single-candidate call
         // receives the index unchanged.
         if(index < 0) {
            index = 0;
         }

         rf3 range = new tf3(index, text.length(), 1);
         // Strings are compared with String.regionMatches, and other CharSequences with ev5.v0 on
         // the same offsets and length. The two loops are otherwise identical.
         boolean isString = text instanceof String;
         int step = range.c;
         int last = range.b;
         Iterator iterator;
         Object candidate;
         if(isString) {
            // If the step and bounds point in opposite directions the range is empty, so no
            // position is checked and the result is null.
            if(step > 0 && index <= last || step < 0 && last <= index) {
               while(true) {
                  iterator = ((Iterable) strings).iterator();
                  candidate = null;
                  while(iterator.hasNext()) {
                     Object next = iterator.next();
                     String s = (String) next;
                     // The first listed candidate that fits here wins, even if a later one is
                     // longer. For example, candidates ["a", "ab"] on text "ab" give position 0
                     // with length 1.
                     if(s.regionMatches(0, (String) text, index, s.length())) {
                        candidate = next;
                        break;
                     }
                  }

                  String matched = (String) candidate;
                  if(matched != null) {
                     match = new co4(Integer.valueOf(index), matched);
                     break;
                  }

                  // Testing for the last position before stepping stops the scan on range.b itself
                  // rather than stepping past it.
                  if(index == last) {
                     match = null;
                     break;
                  }

                  index += step;
               }
            } else {
               match = null;
            }
         } else if(step > 0 && index <= last || step < 0 && last <= index) {
            while(true) {
               iterator = ((Iterable) strings).iterator();
               candidate = null;
               while(iterator.hasNext()) {
                  Object next = iterator.next();
                  String s = (String) next;
                  if(ev5.v0(s, 0, text, index, s.length(), false)) {
                     candidate = next;
                     break;
                  }
               }

               String matched = (String) candidate;
               if(matched != null) {
                  match = new co4(Integer.valueOf(index), matched);
                  break;
               }

               if(index == last) {
                  match = null;
                  break;
               }

               index += step;
            }
         } else {
            match = null;
         }
      }

      // The matched string is replaced by its length. For example, candidates ["cd", "b"] on
      // "abcd" from 0 fail at position 0 and match "b" at 1, giving (1, 1).
      if(match != null) {
         Object position = match.a;
         Integer length = Integer.valueOf(((String) match.b).length());
         return new co4(position, length);
      } else {
         return null;
      }
   }
}
