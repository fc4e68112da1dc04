/*
 * Presents the groups of a regex Matcher as a read-only list. Index 0 is the whole match and the
 * capture groups follow it. A group that took no part in the match reads as an empty string, and
 * lookups with non-String values return false or -1 without scanning.
 */
package unnamed;

import java.util.regex.Matcher;

public final class MatchGroupList extends ReadOnlyList {
    public final MatcherHolder holder;

    public MatchGroupList(MatcherHolder matcherHolder) {
        super(0);
        this.holder = matcherHolder;
    }

    @Override
    public final int getSize() {
        // For example, a pattern with two capture groups has groupCount 2, which gives a size of
        // 3.
        return ((Matcher) this.holder.matchResult).groupCount() + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return super.contains((String) obj);
    }

    @Override
    public final Object get(int i) {
        String group = ((Matcher) this.holder.matchResult).group(i);
        return group != null ? group : "";
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.indexOf((String) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) obj);
    }
}
