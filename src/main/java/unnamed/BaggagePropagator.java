/*
 * Implements a context propagator for a single "baggage" header, in both directions. inject reads
 * the baggage held in a context, serializes its entries through BaggageEntryWriter and sets the
 * header on the carrier. extract reads the header, applies length and entry-count caps, runs it
 * through parseEntries and stores the collected entries as new baggage in the context.
 * parseEntries is a one-pass state machine over key, value and metadata sections. percentEncode
 * escapes text using the safe-character table and hex digits held by PercentEscaper, writing each
 * non-ASCII code point as one escape per UTF-8 byte.
 */
package unnamed;

import io.opentelemetry.context.Context;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public final class BaggagePropagator
        implements
        ContextPropagator {

    public static final PercentEscaper ESCAPER = new PercentEscaper();
    /**
     * The header name returned by fields(); inject and extract use the same literal name.
     */
    public static final List<String> FIELDS = Collections.singletonList("baggage");
    public static final BaggagePropagator INSTANCE = new BaggagePropagator();
    public static final Logger LOGGER = Logger.getLogger(
            BaggagePropagator.class.getName());

    @Override
    public final Collection fields() {
        return FIELDS;
    }

    /**
     * Returns value unchanged when every char is marked safe in PercentEscaper.safeChars.
     * Otherwise it copies runs of safe chars as they are and replaces each other code point with
     * one %XX escape per UTF-8 byte. Throws IllegalArgumentException on a lone low surrogate, on a
     * high surrogate not followed by a low one, and on a high surrogate at the very end.
     */
    public static String percentEncode(String value) {
        String result = value;
        ESCAPER.getClass();
        int length = value.length();
        int index = 0;
        // Fast scan: the escaping path below starts only at the first unsafe char, and it always
        // leaves this loop through the break after building the result.
        while (index < length) {
            char c = value.charAt(index);
            boolean[] safe = PercentEscaper.safeChars;
            if (c < safe.length && safe[c]) {
                index++;
                continue;
            }
            int end = value.length();
            // Output goes into a per-thread char array of at least 1024 chars that is reused
            // across calls; a larger output grows a fresh array held only in the local dest for
            // this call.
            ThreadLocal bufferCache = CharBufferCache.buffer;
            char[] dest = (char[]) bufferCache.get();
            if (dest == null || dest.length < 1024) {
                dest = new char[1024];
                bufferCache.set(dest);
            }
            // unescapedStart marks where the current run of safe chars begins. That run is copied
            // only just before the next escape or at the end, so the prefix before the first
            // unsafe char is copied as well.
            int unescapedStart = 0;
            int destIndex = 0;
            while (index < end) {
                if (index < end) {
                    int next = index + 1;
                    int cp = value.charAt(index);
                    // 55296 to 57343 is the UTF-16 surrogate range; values above 56319 are low
                    // surrogates, which may not start a code point.
                    if (cp >= 55296 && cp <= 57343) {
                        if (cp > 56319) {
                            throw new IllegalArgumentException("Unexpected low surrogate character '" + (char) cp
                                    + "' with value " + cp + " at index " + index + " in '" + value + "'");
                        }
                        if (next == end) {
                            // A high surrogate at the end of the input is made negative, so the cp
                            // >= 0 test fails and the method reports a trailing high surrogate.
                            cp = -cp;
                        } else {
                            char low = value.charAt(next);
                            if (!Character.isLowSurrogate(low)) {
                                throw new IllegalArgumentException("Expected low surrogate but got char '" + low
                                        + "' with value " + (int) low + " at index " + next + " in '" + value + "'");
                            }
                            cp = Character.toCodePoint((char) cp, low);
                        }
                    }
                    if (cp >= 0) {
                        char[] charHex = PercentEscaper.hexDigits;
                        char[] encoded;
                        // Safe chars need no escape; encoded stays null and only the index
                        // advances.
                        if (cp < safe.length && safe[cp]) {
                            encoded = null;
                        } else if (cp <= 127) {
                            encoded = new char[3];
                            encoded[0] = '%';
                            encoded[2] = charHex[cp & 15];
                            encoded[1] = charHex[cp >>> 4];
                        } else if (cp <= 2047) {
                            encoded = new char[6];
                            encoded[0] = '%';
                            encoded[3] = '%';
                            encoded[5] = charHex[cp & 15];
                            encoded[4] = charHex[(cp >>> 4) & 3 | 8];
                            encoded[2] = charHex[(cp >>> 6) & 15];
                            encoded[1] = charHex[12 | (cp >>> 10)];
                        } else if (cp <= 65535) {
                            encoded = new char[9];
                            encoded[0] = '%';
                            encoded[1] = 'E';
                            encoded[3] = '%';
                            encoded[6] = '%';
                            encoded[8] = charHex[cp & 15];
                            encoded[7] = charHex[(cp >>> 4) & 3 | 8];
                            encoded[5] = charHex[(cp >>> 6) & 15];
                            encoded[4] = charHex[(cp >>> 10) & 3 | 8];
                            encoded[2] = charHex[cp >>> 12];
                        } else {
                            // 1114111 is the largest Unicode code point.
                            if (cp > 1114111) {
                                ThrowHelper.throwIllegalArgument(SqlBuilder.concat(cp, "Invalid unicode character value "));
                                return null;
                            }
                            // Four bytes with the lead nibble fixed at F. The top three bits of
                            // the code point go into the low nibble of the lead byte.
                            encoded = new char[12];
                            encoded[0] = '%';
                            encoded[1] = 'F';
                            encoded[3] = '%';
                            encoded[6] = '%';
                            encoded[9] = '%';
                            encoded[11] = charHex[cp & 15];
                            encoded[10] = charHex[(cp >>> 4) & 3 | 8];
                            encoded[8] = charHex[(cp >>> 6) & 15];
                            encoded[7] = charHex[(cp >>> 10) & 3 | 8];
                            encoded[5] = charHex[(cp >>> 12) & 15];
                            encoded[4] = charHex[(cp >>> 16) & 3 | 8];
                            encoded[2] = charHex[(cp >>> 18) & 7];
                        }
                        // A supplementary code point spans two chars, so the index also skips the
                        // low surrogate.
                        int nextIndex = (Character.isSupplementaryCodePoint(cp) ? 2 : 1) + index;
                        if (encoded != null) {
                            // Before the escape is written, the pending safe run from
                            // unescapedStart up to index is copied out.
                            int charsSkipped = index - unescapedStart;
                            int sizeNeeded = destIndex + charsSkipped;
                            int newSize = encoded.length + sizeNeeded;
                            if (dest.length < newSize) {
                                // The new size holds what is written so far, plus the rest of the
                                // input left unescaped, plus 32 spare chars. A negative size means
                                // the int sum overflowed.
                                int grownSize = end - index + newSize + 32;
                                if (grownSize < 0) {
                                    MiscHelpers.fail("Cannot increase internal buffer any further");
                                    return null;
                                }
                                char[] grown = new char[grownSize];
                                if (destIndex > 0) {
                                    System.arraycopy(dest, 0, grown, 0, destIndex);
                                }
                                dest = grown;
                            }
                            if (charsSkipped > 0) {
                                value.getChars(unescapedStart, index, dest, destIndex);
                                destIndex = sizeNeeded;
                            }
                            if (encoded.length > 0) {
                                System.arraycopy(encoded, 0, dest, destIndex, encoded.length);
                                destIndex += encoded.length;
                            }
                            unescapedStart = nextIndex;
                        }
                        // skip the following run of characters that need no escaping
                        for (index = nextIndex; index < end; index++) {
                            char safeChar = value.charAt(index);
                            if (safeChar >= safe.length || !safe[safeChar]) {
                                break;
                            }
                        }
                        continue;
                    }
                    ThrowHelper.throwIllegalArgument("Trailing high surrogate at end of input");
                    return null;
                }
                MiscHelpers.indexFail("Index exceeds specified range");
                return null;
            }
            // Copies the final safe run after the last escape; if dest is too small it is
            // reallocated to exactly the needed size.
            int remaining = end - unescapedStart;
            if (remaining > 0) {
                int newSize = remaining + destIndex;
                if (dest.length < newSize) {
                    if (newSize < 0) {
                        MiscHelpers.fail("Cannot increase internal buffer any further");
                        return null;
                    }
                    char[] grown = new char[newSize];
                    if (destIndex > 0) {
                        System.arraycopy(dest, 0, grown, 0, destIndex);
                    }
                    dest = grown;
                }
                value.getChars(unescapedStart, end, dest, destIndex);
                destIndex = newSize;
            }
            // Builds the string from the filled part of dest only.
            result = new String(dest, 0, destIndex);
            break;
        }
        return result;
    }

    /**
     * Parses one header string of comma-separated key=value entries, each with optional ;metadata,
     * and hands each complete entry to addEntry. A rejected key or value sets skipToNext, which
     * discards the rest of that entry up to the next comma. For "a=1;p,b=2", if the key and value
     * parsers accept their chars, the entries (a, 1, "p") and (b, 2, null) are added. Returns the
     * parser's entry count.
     */
    public static int parseEntries(
            String prp, EntryCollector entries, int max) {

        BaggageParser parser = new BaggageParser(prp, max);

        String s = parser.header;
        int length = s.length();
        int index = 0;
        char c;

        // Stops early once the parser's entry count reaches its limit, leaving the rest of the
        // header unread.
        while (index < length && parser.entryCount < parser.limit) {

            c = s.charAt(index);
            if (parser.skipToNext) {
                if (c == ',') {
                    parser.reset(index + 1);
                }
            } else if (c == '=') {
                if (parser.state == ParserState.KEY) {

                    if (parser.keyParser.extractToken(index, s)) {

                        parser.state = ParserState.VALUE;
                        parser.start = index + 1;
                    } else {
                        parser.skipToNext = true;

                    }
                } else if (parser.state == ParserState.VALUE) {
                    parser.skipToNext = !parser.valueParser.scanChar(c, index);
                }
            } else if (c == ';') {
                if (parser.state == ParserState.VALUE) {

                    parser.skipToNext = !parser.valueParser.extractToken(index, s);

                    parser.state = ParserState.META;

                    parser.start = index + 1;
                }
            } else if (c == ',') {

                // A comma closes the entry: the value is extracted or the metadata trimmed, then
                // the entry is added and the parser resets to read a new key after the comma.
                if (parser.state == ParserState.VALUE) {

                        parser.valueParser.extractToken(index, s);

                } else if (parser.state == ParserState.META) {

                    parser.metadata = s.substring(parser.start, index).trim();
                }
                parser.addEntry(
                        entries,
                        parser.keyParser.value,
                        parser.valueParser.value,
                        parser.metadata);

                parser.reset(index + 1);
            } else {

                // Any other char is checked by the parser for the current section, and a rejected
                // char marks the entry for skipping. Chars in META are not checked.
                if (parser.state == ParserState.KEY) {
                    parser.skipToNext = !parser.keyParser.scanChar(c, index);
                } else if (parser.state == ParserState.VALUE) {
                    parser.skipToNext = !parser.valueParser.scanChar(c, index);
                }
            }
            index++;
        }
        // The end of input closes the last entry, which has no trailing comma. A pending value is
        // added with null metadata unless it was marked for skipping; pending metadata is added
        // with the rest of the header, trimmed.
        if (parser.state == ParserState.VALUE) {
            if (!parser.skipToNext) {
                parser.valueParser.extractToken(s.length(), s);
                parser.addEntry(
                        entries,
                        parser.keyParser.value,
                        parser.valueParser.value,
                        null);
            }
        } else if (parser.state == ParserState.META) {

            String metadata = s.substring(parser.start).trim();

            parser.addEntry(
                    entries,
                    parser.keyParser.value,
                    parser.valueParser.value,
                    metadata);
        }

        return parser.entryCount;
    }

    /**
     * Writes nothing when context or setter is null, when the context holds no baggage under the
     * baggage key, or when serialization yields an empty string. The context is cast to
     * ImmutableContextMap, so any other Context type fails with ClassCastException.
     */
    @Override
    public final void inject(Context context, Object carrier, CarrierSetter setter) {
        if ((context == null) || (setter == null)) {
            return;
        }

        AccessibilityProviderCompat BAGGAGE_KEY = DrawableUtils2.baggageKey;

        ImmutableContextMap ctex = (ImmutableContextMap) context;

        BaggageData baggage = (BaggageData) ctex.get(BAGGAGE_KEY);
        if (baggage == null) {

            baggage = ImmutableBaggageData.EMPTY;
        }

        if(!baggage.isEmpty()) {

            final StringBuilder serialized = new StringBuilder();
            // A one-element array gives BaggageEntryWriter a mutable int it shares with this
            // method.
            final int[] estimatedBytes = new int[] {0};

            baggage.forEach(new BaggageEntryWriter(serialized, estimatedBytes));

            String s = "";

            if(serialized.length() != 0) {
                // drop the trailing separator
                serialized.setLength(serialized.length() - 1);
                s = serialized.toString();
            }

            if(!s.isEmpty()) {

                setter.set(carrier, "baggage", s);
            }
        }
    }

    /**
     * Returns the root context when context is null. Otherwise it reads the single baggage header
     * and parses it if it is non-empty, within 8192 chars and under 64 entries. The parsed entries
     * become a new ImmutableBaggageData, ordered by natural order and stored in the context. A
     * missing, empty or oversized header returns the context unchanged.
     */
    @Override
    public final Context extract(Context context, Object carrier, CarrierGetter getter) {

        if(context == null) {
            return ContextRoot.storage.root();
        } else {
            String headerValue = (String) getter.get(carrier, "baggage");

            Iterator<String> headerValues = null;

            if (headerValue == null) {
                headerValues = Collections.emptyIterator();
            } else {
                headerValues = Collections.singleton(headerValue).iterator();
            }

            if (headerValues == null) {

                return context;
            } else {

                ImmutableBaggageData builder = ImmutableBaggageData.EMPTY;

                EntryCollector newEntries = new EntryCollector();
                int totalLength = 0;
                int totalEntries = 0;
                boolean entriesAdded = false;

                while (headerValues.hasNext()) {

                    String next = (String) headerValues.next();

                    if (!next.isEmpty()) {

                        // The length is added before the check, so a single header longer than
                        // 8192 chars, say 9000, is dropped whole and logged at FINE rather than
                        // parsed in part.
                        totalLength += next.length();
                        if (totalLength <= 8192 && totalEntries < 64) {
                            // A RuntimeException from parsing is thrown before entriesAdded is
                            // set, so with the single header read here no baggage is stored.
                            try {

                                // Passes the remaining room, 64 minus the entries counted so far,
                                // as the parser's maximum.
                                int added = parseEntries(next, newEntries, 64 - totalEntries);
                                totalEntries += added;
                                // Set even when zero entries were parsed, so a non-empty header
                                // with no valid entry still stores an empty baggage.
                                entriesAdded = true;
                            } catch (RuntimeException e) {

                            }
                        } else {
                            LOGGER.fine("Baggage header exceeded W3C limits, dropping remaining entries");
                            break;
                        }
                    }
                }

                if (entriesAdded) {
                    Object[] entryArray = newEntries.entries.toArray();
                    context = new ImmutableBaggageData(entryArray, Comparator.naturalOrder()).storeInContext(context);

                }

            }
        }
        return context;
    }

    @Override
    public final String toString() {
        return "W3CBaggagePropagator";
    }

}
