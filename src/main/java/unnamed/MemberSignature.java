/*
 * Wraps a signature string as a value object whose equality and hash come only from that string.
 */
package unnamed;

public final class MemberSignature {
    public final String signature;

    public MemberSignature(String signature) {
        this.signature = signature;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MemberSignature)) return false;
        return signature.equals(((MemberSignature) other).signature);
    }

    @Override public final int hashCode() {
        return signature.hashCode();
    }

    @Override
    public final String toString() {
        // Renders as MemberSignature(signature=...) with the closing parenthesis appended as a
        // suffix.
        return ResourceUtil.appendWithSuffix(new StringBuilder("MemberSignature(signature="), signature, ')');
    }
}
