package unnamed;

/**
 * Exposes the classes on the current execution stack.
 */
public final class ClassContextSecurityManager extends SecurityManager {

	/**
	 * Returns an array of the classes currently on the execution stack.
	 */
	@Override
	public final Class[] getClassContext() {
		// Overrides the protected superclass method as public so callers outside the class can use
		// it.
		return super.getClassContext();
	}
}
