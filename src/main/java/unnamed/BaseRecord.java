/*
 * Abstract NumberFormatter subclass whose constructor only passes its int to the superclass.
 */
package unnamed;

public abstract class BaseRecord extends NumberFormatter {
	public BaseRecord(int i) {
		super(i);
	}
}
