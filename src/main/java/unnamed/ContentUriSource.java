/*
 * Holds one delegate, whose type depends on the constructor used, plus an enabled flag; each
 * method casts the delegate to the type it needs. A ReflectionSupport delegate serves the
 * text-direction check, a ContentResolver the fetcher and loader factories, and a CharArrayBuilder
 * the character and quoted-string appenders. Calling a method that expects another delegate type
 * fails with a ClassCastException.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

public class ContentUriSource implements Converter, UrlMapper {
    public final Object delegate;
    public boolean enabled;

    public ContentUriSource(ReflectionSupport reflectionSupport, boolean enabled) {
        this.delegate = reflectionSupport;
        this.enabled = enabled;
    }

    public ContentUriSource(ContentResolver contentResolver, boolean enabled) {
        this.delegate = contentResolver;
        this.enabled = enabled;
    }

    public ContentUriSource(CharArrayBuilder charArrayBuilder) {
        this.delegate = charArrayBuilder;
        this.enabled = true;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Null text, a negative count or a count beyond the text length go to Failures.illegalArgument
     * and yield false. Only the first count characters are examined, and the scan stops at the
     * first one with a strong direction.
     */
    public boolean isTextLtr(CharSequence charSequence, int count) {
        if (charSequence == null || count < 0 || charSequence.length() - count < 0) {
            Failures.illegalArgument();
            return false;
        } else if (((ReflectionSupport) this.delegate) == null) {
            return isEnabled();
        } else {
            // stays 2 until a character with a strong direction is found
            int state = 2;
            for (int index = 0; index < count && state == 2; index++) {
                byte directionality = Character.getDirectionality(charSequence.charAt(index));
                ContentUriSource defaultSource = TextDirections.defaultSource;
                // Values are Character directionality constants: left-to-right (0) and the LRE and
                // LRO marks (14, 15) reach the line setting state 1; right-to-left (1, 2) and RLE
                // and RLO (16, 17) set 0; any other value keeps 2 and the scan continues.
                if (directionality != 0) {
                    if (directionality == 1 || directionality == 2) {
                        state = 0;
                        continue;
                    }
                    switch (directionality) {
                        case 14:
                        case 15:
                            break;
                        case 16:
                        case 17:
                            state = 0;
                            continue;
                        default:
                            state = 2;
                            continue;
                    }
                }
                state = 1;
            }
            // State 0 returns true, state 1 false, and state 2 the enabled flag. For "123" with
            // count 3 every digit is a European number, so the result is the flag; for "a1" it is
            // false.
            if (state != 0) {
                return state != 1 ? isEnabled() : false;
            } else {
                return true;
            }
        }
    }

    public void disable() {
        this.enabled = false;
    }

    /**
     * The current enabled flag is copied into each new fetcher, so disable() affects only fetchers
     * created afterwards.
     */
    @Override
    public CancellableRequest createDataSource(Uri uri) {
        return new ContentUriFetcher((ContentResolver) this.delegate, uri, this.enabled);
    }

    @Override
    public ResourceDecoder newCall(LoaderRegistry loaderRegistry) {
        return new LocalUriLoader(this);
    }

    public void appendChar(char c) {
        CharArrayBuilder builder = (CharArrayBuilder) this.delegate;
        // Reserves one slot at size, then writes there and advances size; the array is read after
        // ensureCapacity so the write lands in the array that call leaves in place.
        builder.ensureCapacity(builder.size, 1);
        char[] chars = (char[]) builder.chars;
        int i = builder.size;
        builder.size = i + 1;
        chars[i] = c;
    }

    public void appendQuoted(String str) {
        // Forces a NullPointerException for a null string before any space is reserved.
        str.getClass();
        CharArrayBuilder builder = (CharArrayBuilder) this.delegate;
        int length = str.length() + 2;
        builder.ensureCapacity(builder.size, length);
        char[] chars = (char[]) builder.chars;
        int start = builder.size;
        int contentStart = start + 1;
        chars[start] = '\"';
        int contentEnd = str.length();
        str.getChars(0, contentEnd, chars, contentStart);
        contentEnd += contentStart;
        // Scans the raw copy, placed right after the opening quote, for a character with a nonzero
        // escapeTypes entry; characters beyond the table never need escaping.
        for (int pos = contentStart; pos < contentEnd; pos++) {
            char c = chars[pos];
            byte[] escapeTypes = JsonEscapes.escapeTypes;
            if (c < escapeTypes.length && escapeTypes[c] != (byte) 0) {
                int sourceLength = str.length();
                // From the first such character on, output is rewritten from the source string,
                // since escapes lengthen it past the raw copy; index starts at the source position
                // matching pos.
                for (int index = pos - contentStart; index < sourceLength; index++) {
                    builder.ensureCapacity(pos, 2);
                    char charAt = str.charAt(index);
                    byte[] table = JsonEscapes.escapeTypes;
                    if (charAt < table.length) {
                        byte type = table[charAt];
                        if (type != (byte) 0) {
                            // Type 1 writes a whole replacement string; any other nonzero type
                            // writes a backslash followed by the type value as a character.
                            if (type == (byte) 1) {
                                String replacement = JsonEscapes.replacements[charAt];
                                replacement.getClass();
                                builder.ensureCapacity(pos, replacement.length());
                                char[] target = (char[]) builder.chars;
                                replacement.getChars(0, replacement.length(), target, pos);
                                pos = builder.size = replacement.length() + pos;
                                continue;
                            }
                            char[] target = (char[]) builder.chars;
                            target[pos] = '\\';
                            target[pos + 1] = (char) type;
                            pos += 2;
                            builder.size = pos;
                            continue;
                        }
                    }
                    char[] target = (char[]) builder.chars;
                    target[pos] = charAt;
                    pos++;
                }
                builder.ensureCapacity(pos, 1);
                ((char[]) builder.chars)[pos] = '\"';
                builder.size = pos + 1;
                return;
            }
        }
        // With nothing escaped, "ab" appended at size 5 puts quotes at 5 and 8, letters at 6 and
        // 7, and size becomes 9.
        chars[contentEnd] = '\"';
        builder.size = contentEnd + 1;
    }

    public void reset() {
    }

    public void release() {
    }
}
