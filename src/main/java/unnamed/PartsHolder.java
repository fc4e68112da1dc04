/*
 * Holds the given part specs array as passed in and exposes it as a PartSource.
 */
package unnamed;

public final class PartsHolder implements PartSource {
	public final PartSpec[] parts;

	public PartsHolder(PartSpec[] parts) {
		this.parts = parts;

	}
}
