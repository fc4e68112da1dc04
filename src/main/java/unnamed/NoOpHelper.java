/*
 * Provides one shared instance of NoOpBase without adding members.
 */
package unnamed;

public final class NoOpHelper extends NoOpBase {
    public static final NoOpHelper INSTANCE = new NoOpHelper();
}
