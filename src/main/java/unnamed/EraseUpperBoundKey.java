/*
 * Key that pairs a type parameter with a type attribute. Two keys are equal when both parts are
 * equal, the hash combines both parts, and toString labels the pair DataToEraseUpperBound.
 */
package unnamed;

public final class EraseUpperBoundKey {
	public final Parameter2 typeParameter;

	public final TypeAttribute typeAttr;

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EraseUpperBoundKey)) {
			return false;
		} else {
			EraseUpperBoundKey k = (EraseUpperBoundKey)other;
			return StringUtils3.areEqual(k.typeParameter, this.typeParameter) && StringUtils3.areEqual(k.typeAttr, this.typeAttr);
		}
	}

	@Override
	public int hashCode() {
		int result = this.typeParameter.hashCode();
		// Adds 31 times result to result itself, which comes to 32 times the parameter's hash plus
		// the attribute's hash.
		result += result * 31 + this.typeAttr.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "DataToEraseUpperBound(typeParameter=" + this.typeParameter + ", typeAttr=" + this.typeAttr + ")";
	}

	public EraseUpperBoundKey(Parameter2 typeParameter, TypeAttribute typeAttr) {
		this.typeParameter = typeParameter;
		this.typeAttr = typeAttr;
	}
}
