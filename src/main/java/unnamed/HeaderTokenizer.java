/*
 * Splits a header-style string into tokens, one per call. Callers set input, position, end and
 * valueMode, call nextToken repeatedly, and read tokenType and tokenText after each call. In
 * normal mode a run of token characters becomes a string token, and '/', ';' and '=' become tokens
 * typed by their own character code. In value mode everything up to the next unescaped ';' is one
 * string with its backslash escapes removed. Type 5 with null text marks the end.
 */
package unnamed;

public final class HeaderTokenizer {
    public String input;
    public int position;
    public int end;
    public int tokenType;
    public String tokenText;
    public boolean valueMode;

    /**
     * True for anything that is not a separator, control or whitespace character. So 'a' or '-'
     * qualify, while '@', ';' or a space end a token.
     */
    public static boolean isTokenChar(char c) {
        return (c == '\"' || c == ',' || c == '/' || c == '(' || c == ')' || c == ':' || c == ';' || c == '<' || c == '=' || c == '>' || c == '?' || c == '@' || c == '[' || c == '\\' || c == ']' || Character.isISOControl(c) || Character.isWhitespace(c)) ? false : true;
    }

    /**
     * Names a token type for debugging: 47, 59 and 61 are the character codes of '/', ';' and '=',
     * which nextToken stores directly as the type.
     */
    public static String tokenTypeName(int type) {
        String name;
        switch (type) {
            case 0:
                name = "unknown";
                break;
            case 1:
                name = "start";
                break;
            case 2:
                name = "string";
                break;
            case 5:
                name = "EOI";
                break;
            default:
                switch (type) {
                    case 47:
                        name = "'/'";
                        break;
                    case 59:
                        name = "';'";
                        break;
                    case 61:
                        name = "'='";
                        break;
                    default:
                        name = "really unknown";
                        break;
                }
        }
        return name;
    }

    public final int nextToken() {
        String text = this.input;
        int start = this.position;
        int limit = this.end;
        // This is checked before whitespace is skipped, so input of only spaces reaches the second
        // end check below instead.
        if (start >= limit) {
            this.tokenType = 5;
            this.tokenText = null;
        } else {
            while (true) {
                int current = this.position;
                if (current < limit && Character.isWhitespace(text.charAt(current))) {
                    this.position++;
                } else {
                    break;
                }
            }
            int pos = this.position;
            if (pos < limit) {
                char ch = text.charAt(pos);
                // Value mode reads a whole parameter value, so '/', '=' or spaces inside it do not
                // split it.
                if (this.valueMode) {
                    if (ch == ';' || ch == '=') {
                        this.tokenType = ch;
                        this.tokenText = new Character(ch).toString();
                        this.position++;
                    } else {
                        int tokenStart = this.position;
                        boolean foundSeparator = false;
                        while (true) {
                            int scan = this.position;
                            // The ending ';' is left unconsumed, so the next call returns it as
                            // its own token.
                            if (scan >= limit || foundSeparator) {
                                break;
                            }
                            // A backslash with a character after it skips both, so an escaped ';'
                            // does not end the value. For example, a\;b;c stops before the second
                            // ';' with raw text a\;b.
                            if (text.charAt(scan) == '\\' && scan + 1 < limit) {
                                this.position += 2;
                            } else if (text.charAt(scan) != ';') {
                                this.position++;
                            } else {
                                foundSeparator = true;
                            }
                        }
                        // Spaces before the ';' stay in the value; only leading whitespace was
                        // skipped.
                        this.tokenType = 2;
                        String rawValue = text.substring(tokenStart, this.position);
                        int length = rawValue.length();
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.ensureCapacity(length);
                        // Drop backslash escapes, keeping a trailing lone backslash
                        for (int k = 0; k < length; k++) {
                            char valueChar = rawValue.charAt(k);
                            if (valueChar != '\\') {
                                stringBuffer.append(valueChar);
                            } else if (k >= length - 1) {
                                stringBuffer.append(valueChar);
                            } else {
                                // Drops the backslash and copies the escaped character, turning
                                // a\;b into a;b.
                                k++;
                                stringBuffer.append(rawValue.charAt(k));
                            }
                        }
                        this.tokenText = stringBuffer.toString();
                    }
                } else if (isTokenChar(ch)) {
                    int tokenStart = this.position;
                    while (true) {
                        int scan = this.position;
                        if (scan < limit && isTokenChar(text.charAt(scan))) {
                            this.position++;
                        } else {
                            break;
                        }
                    }
                    this.tokenType = 2;
                    this.tokenText = text.substring(tokenStart, this.position);
                } else {
                    if (ch == '/' || ch == ';' || ch == '=') {
                        this.tokenType = ch;
                        this.tokenText = new Character(ch).toString();
                        this.position++;
                    } else {
                        // Any other separator, such as '@' or '(', comes back as a one-character
                        // token of type 0.
                        this.tokenType = 0;
                        this.tokenText = new Character(ch).toString();
                        this.position++;
                    }
                }
            } else {
                this.tokenType = 5;
                this.tokenText = null;
            }
        }
        return this.tokenType;
    }
}
