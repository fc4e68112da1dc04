/*
 * Immutable holder that stores a Throwable together with two result values, all assigned once by
 * the constructor.
 */
package unnamed;

public final class ResultTriple {

    public final Object firstValue;

    public final Throwable failure;

    public final Object secondValue;

    public ResultTriple(Throwable th, Object obj, Object obj2) {
        this.failure = th;
        this.firstValue = obj;
        this.secondValue = obj2;
    }
}
