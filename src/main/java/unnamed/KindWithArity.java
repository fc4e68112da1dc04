/*
 * Immutable key pairing a kind with an arity, with value equality and hashing so it can serve as a
 * hash map key.
 */
package unnamed;

public final class KindWithArity {
    public final Kind kind;
    public final int arity;

    public KindWithArity(Kind kind, int arity) {
        this.kind = kind;
        this.arity = arity;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Kind is compared by reference, not with equals.
            return obj instanceof KindWithArity other && this.kind == other.kind && this.arity == other.arity;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Hash is 31 times the kind's hash plus the arity; for example, kind hash 7 and arity 2
        // give 219, and a null kind throws here.
        int kindHash = this.kind.hashCode();
        return kindHash * 31 + Integer.hashCode(this.arity);
    }

    @Override
    public final String toString() {
        return "KindWithArity(kind=" + this.kind + ", arity=" + this.arity + ')';
    }
}
