/*
 * Scans a header value one character at a time to pick out a single token. scanChar is fed each
 * character with its index and records where the token starts and ends; extractToken then cuts
 * that range from the header string. Spaces and tabs around the token are accepted. A second word
 * after it, any control or non-ASCII character, or any character in the instance's delimiters set
 * is refused. The two static sets are built once and cover ASCII only.
 */
package unnamed;

import java.util.BitSet;

public final class HeaderTokenParser {

    public static final BitSet SEPARATORS;
    public static final BitSet QUOTE_CHARS;
    public final BitSet delimiters;
    public int tokenStart;
    public int tokenEnd;
    public String value;
    public boolean atStart;
    public boolean inToken;
    public boolean complete;

    static {
        // Token separator characters
        SEPARATORS = new BitSet(128);
        char[] separatorChars = new char[] {
                '(', ')', '<', '>', '@', ',', ';', ':', '\\', '"', '/', '[', ']', '?', '=', '{', '}'
        };
        for (char c : separatorChars) {
            SEPARATORS.set(c);
        }

        // Quote, comma, semicolon and backslash
        QUOTE_CHARS = new BitSet(128);
        final char[] quoteChars = new char[] { '"', ',', ';', '\\' };
        for (char c : quoteChars) {
            QUOTE_CHARS.set(c);
        }
    }




    /**
     * Returns whether c is acceptable here. Example, "  ab c": indices 0 and 1 are skipped, 'a' at
     * 2 sets tokenStart=2, the space at 4 sets tokenEnd=4 and complete, and 'c' at 5 returns false
     * because a token is already complete.
     */
    public final boolean scanChar(char c, int index) {
        if (c == ' ' || c == '\t') {
            if (inToken) {
                tokenEnd = index;
                inToken = false;
                complete = true;
            }
            return true;
        } else if (c <= ' ' || c >= 127 || delimiters.get(c)) {
            // Separator or control char: not part of a token.
            return false;
        } else {
            if (atStart) {
                tokenStart = index;
                inToken = true;
                atStart = false;
            }
            return !complete;
        }
    }

    /**
     * Call after scanning. A token that runs to the end is closed at inputLength. If no token
     * character was seen, it returns false and value stays null.
     */
    public final boolean extractToken(int inputLength, String header) {
        if (inToken) {
            tokenEnd = inputLength;
            inToken = false;
            complete = true;
        }

        if (complete) {
            value = header.substring(tokenStart, tokenEnd);
            return true;
        }

        return false;
    }

    /**
     * No method resets this state, so each header needs a fresh parser.
     */
    public HeaderTokenParser(BitSet delimiters) {
        this.delimiters = delimiters;
        tokenStart = 0;
        atStart = true;
        inToken = false;
        complete = false;
        value = null;
    }
}
