/*
 * Mutable text segment compared by its text and by its start and end offsets.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Objects;

public final class TextRange implements TextSegment {
    public int end;
    public String text;
    public int start;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextRange)) {
            return false;
        }

        TextRange other = (TextRange) obj;
        // TextUtils.equals treats two null texts as equal, and Objects.hash accepts a null text,
        // so such ranges stay consistent.
        return TextUtils.equals(this.text, other.text) &&
                this.start == other.start &&
                this.end == other.end;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.text, this.start, this.end);
    }
}
