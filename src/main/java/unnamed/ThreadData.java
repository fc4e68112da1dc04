/*
 * Immutable value describing a thread by its name, importance and frame list, with equality over
 * all three fields, a matching hash and a readable text form.
 */
package unnamed;

import java.util.List;

public final class ThreadData extends ThreadBase {
    public final String name;
    public final int importance;
    public final List frames;

    /**
     * Name and frames must not be null, because equals and hashCode dereference them.
     */
    public ThreadData(String str, int i, List list) {
        this.name = str;
        this.importance = i;
        this.frames = list;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ThreadBase)) {
            return false;
        }
        ThreadData thread = (ThreadData) ((ThreadBase) obj);
        return this.name.equals(thread.name) && this.importance == thread.importance && this.frames.equals(thread.frames);
    }

    public final int hashCode() {
        // Each field is XORed in and multiplied by 1000003 in turn, so all three fields affect the
        // hash.
        return ((((this.name.hashCode() ^ 1000003) * 1000003) ^ this.importance) * 1000003) ^ this.frames.hashCode();
    }

    public final String toString() {
        return "Thread{name=" + this.name + ", importance=" + this.importance + ", frames=" + this.frames + "}";
    }
}
