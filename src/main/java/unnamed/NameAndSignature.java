/*
 * Immutable pair of a name and a signature string whose equality and hash both use the two fields,
 * so equal pairs act as one key in hash-based maps and sets.
 */
package unnamed;

public final class NameAndSignature {
	public final Name name;

	public final String signature;

	public NameAndSignature(Name name, String signature) {
		this.name = name;
		this.signature = signature;
	}

	@Override
	public final boolean equals(Object object) {
		if (this != object) {
			if (object instanceof NameAndSignature) {
				NameAndSignature other = (NameAndSignature) object;
				if (this.name.equals(other.name) && this.signature.equals(other.signature)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int nameHash = this.name.hashCode();
		// Combines hashes as 31 × name hash + signature hash, matching the fields compared in
		// equals.
		return nameHash * 31 + this.signature.hashCode();
	}

	@Override
	public final String toString() {
		return StringBuilderUtils.appendAndClose(new StringBuilder("NameAndSignature(name=").append(this.name).append(", signature="), this.signature, ')');
	}
}
