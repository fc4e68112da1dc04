/*
 * Immutable value holding a text string, start and end positions and an integer flags field that
 * can be supplied optionally.
 */
package unnamed;

public final class SpanInfo {

    public final String text;
    public final int start;
    public final int end;
    /** -1 when not given. */
    public final int flags;

    public SpanInfo(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
        flags = -1;
    }

    public SpanInfo(String text, int start, int end, int flags) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }
}
