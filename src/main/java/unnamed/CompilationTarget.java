/*
 * Two targets with fixed indexes, ON_DEVICE 6 and ON_JVM 1, read back through getIndex.
 */
package unnamed;

public enum CompilationTarget {
	ON_DEVICE(6),
	ON_JVM(1);

	private int mIndex;

	CompilationTarget(int mIndex)
	{
		this.mIndex = mIndex;
	}

	public int getIndex() {
		return this.mIndex;
	}
}
