/*
 * Map held as a flat array of alternating keys and values. The comparator constructor checks for
 * an even length, sorts the pairs by key with a pair-wise merge sort and compacts them. Compaction
 * drops null keys and null values and keeps only the last value for a repeated key. equals, the
 * cached hashCode, forEach, toString and size all work over that array.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BiConsumer;

public abstract class KeyValueMap {

    public final Object[] elements;
    public int hashCodeCache;

    /**
     * Stores the given array as is, without the length, order or null checks the other constructor
     * makes.
     */
    public KeyValueMap(Object[] elements) {
        this.elements = elements;
    }

    /**
     * The caller's array is sorted and compacted in place and may become the stored array. For
     * example, [a,1,a,2] gives [a,2] and [a,1,a,null] gives an empty map, since a null value for a
     * repeated key also removes the earlier pair.
     */
    public KeyValueMap(Object[] keyValuePairs, Comparator comparator) {
        Object[] array;

        if(keyValuePairs.length % 2 != 0)
            ThrowHelper.throwIllegalArgument("You must provide an even number of key/value pair arguments.");

        // An empty input is kept as the stored array with no sorting.
        if(keyValuePairs.length == 0) {
            array = keyValuePairs;
        } else {
            array = new Object[keyValuePairs.length];  // scratch copy used by the merge sort

            // sort the pairs by key into 'keyValuePairs', then drop null entries and duplicate keys
            System.arraycopy(keyValuePairs, 0, array, 0, array.length);
            // After this call keyValuePairs holds the pairs sorted by key, null keys first; the
            // tie rule in mergeSort keeps equal keys in input order.
            mergeSort(array, 0, keyValuePairs.length, keyValuePairs, comparator);

            int i = 0;
            Object previousKey = null;
            for(int copyCounter = 0; copyCounter < keyValuePairs.length; copyCounter += 2) {
                Object key = keyValuePairs[copyCounter];
                Object value = keyValuePairs[copyCounter + 1];
                if(key == null) continue;
                // A key equal to the one just written moves i back one pair, so the later pair
                // overwrites it, or removes it when the later value is null.
                if(previousKey != null && comparator.compare(key, previousKey) == 0) i -= 2;
                if(value != null) {
                    keyValuePairs[i++] = key;
                    keyValuePairs[i++] = value;
                    previousKey = key;
                } else {
                    // Clearing previousKey after a null value stops a third equal key from
                    // stepping back over a pair that is not its own.
                    previousKey = null;
                }
            }

            // The array is trimmed to i entries only when something was dropped; otherwise the
            // caller's array itself is kept.
            if(keyValuePairs.length != i) {
                array = new Object[i];
                System.arraycopy(keyValuePairs, 0, array, 0, i);
            } else {
                array = keyValuePairs;
            }
        }

        elements = array;
    }


    // merges the key/value pairs of 'source', sorted by key, into 'target'; both arrays start with the same content
    public static void mergeSort(Object[] source, int from, int until, Object[] target, Comparator comparator) {
        if(until - from > 2) {
            // The midpoint is rounded down to an even index so that no pair is split: from 0 to 6
            // gives 6/4*2 = 2, and from 2 to 6 gives 8/4*2 = 4.
            int middle = (until + from) / 4 * 2;
            mergeSort(target, from, middle, source, comparator);
            mergeSort(target, middle, until, source, comparator);

            int leftCursor = from;
            int rightCursor = middle;
            for(int targetCursor = from; targetCursor < until; targetCursor += 2) {
                // The left pair is taken while the left half has pairs and either the right half
                // is used up or the left key is less or equal, so ties keep input order.
                if(leftCursor < middle - 1 && (rightCursor >= until - 1
                    || compareNullable(source[leftCursor], source[rightCursor], comparator) <= 0)) {
                    target[targetCursor] = source[leftCursor];
                    target[targetCursor + 1] = source[leftCursor + 1];
                    leftCursor += 2;
                } else {
                    target[targetCursor] = source[rightCursor];
                    target[targetCursor + 1] = source[rightCursor + 1];
                    rightCursor += 2;
                }
            }

        }
    }

    /**
     * Null keys sort before every other key, and two nulls compare as equal.
     */
    private static int compareNullable(Object key1, Object key2, Comparator comparator) {
        return key1 == null
            ? (key2 == null ? 0 : -1)
            : (key2 == null ? 1 : comparator.compare(key1, key2));
    }


    /**
     * Passes each key and its value to the consumer, in the stored order.
     */
    public final void forEach(BiConsumer biConsumer) {
        for(int index = 0; index < elements.length; index += 2)
            biConsumer.accept(elements[index], elements[index + 1]);
    }


    @Override
    public final boolean equals(Object otherObject) {
        if(this == otherObject) return true;
        // Any two KeyValueMap subclasses are equal when their arrays hold equal elements in the
        // same order.
        if(!(otherObject instanceof KeyValueMap)) return false;
        KeyValueMap otherKeyValueMap = (KeyValueMap) otherObject;

        return Arrays.equals(elements, otherKeyValueMap.elements);
    }


    @Override
    public final int hashCode() {
        // The hash is computed once and cached; the constant is XORed in, and a hash that comes
        // out as 0 is recomputed on each call.
        int hashCode = hashCodeCache;
        if(hashCode == 0)
            hashCodeCache = hashCode = 0xF4243 ^ Arrays.hashCode(elements);
        return hashCode;
    }


    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("{");
        for(int keyPosition = 0; keyPosition < elements.length; keyPosition += 2) {
            Object value = elements[keyPosition + 1];
            // String values are quoted through MessageFormatter.quote and other values use
            // toString, so a map with key k and value 5 prints as {k=5}.
            String valueString = (value instanceof String)
                ? MessageFormatter.quote(new StringBuilder("\""), (String) value, '"')
                : value.toString();
            stringBuilder
                .append(elements[keyPosition])
                .append("=")
                .append(valueString)
                .append(", ");
        }
        // Removes the trailing ", " only when at least one pair was appended, so an empty map
        // prints {}.
        if(stringBuilder.length() > 1)
            stringBuilder.setLength(stringBuilder.length() - 2);
        return stringBuilder.append("}").toString();
    }


    public final boolean isEmpty() {
        return elements.length == 0;
    }


    /**
     * Counts pairs, not array slots.
     */
    public final int size() {
        return elements.length / 2;
    }

}
