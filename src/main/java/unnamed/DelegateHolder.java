/*
 * Holds one JobHolder in a final public field, set once at construction.
 */
package unnamed;

public final class DelegateHolder {
    public final JobHolder delegate;

    public DelegateHolder(JobHolder delegate) {
        this.delegate = delegate;
    }
}
