/*
 * Uses one separator string in two ways. As a span callback, it rejects a span whose text equals
 * the separator and marks its metadata. As a joiner, it appends an iterator's elements to a
 * StringBuilder with the separator between them. getResult returns the instance itself.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class SeparatorJoiner implements SpanCallback {
    public final String separator;

    public SeparatorJoiner(String separator){
        this.separator = separator;}

    @Override
    public boolean acceptSpan( CharSequence text, int start, int end, GlyphMetadata metadata){

        if (TextUtils.equals(text.subSequence(start, end), separator))
        {
            // Mark the matched span as excluded and stop processing
            metadata.flags = metadata.flags & 3 | 4;

            return false;

        }
        return true;
    }

    public void joinTo(StringBuilder builder, Iterator iterator) {

        try {
            if (iterator.hasNext()) {
                Object first = iterator.next();
                Objects.requireNonNull(first);
                ((Appendable) builder).append(first instanceof CharSequence ? (CharSequence) first : first.toString());
                while (iterator.hasNext()) {
                    ((Appendable) builder).append((CharSequence) separator);
                    Object next = iterator.next();
                    Objects.requireNonNull(next);
                    ((Appendable) builder).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder does not actually throw here; the catch only meets the exception
            // Appendable declares.
            IoFailures.unexpected(e);
        }
    }

    @Override
    public Object getResult() {
        return this;
    }
}
