/*
 * Base for job-attached handlers that hold a JobHandle in job. That field must be assigned before
 * dispose, getParent or toString is used, because each reaches it through getJob2.
 */
package unnamed;

public abstract class ExceptionHandlerBase extends Item2 implements Disposable, JobHolder {
    public JobHandle job;

    public abstract boolean isCompleting();

    @Override
    public final ChildHandle getJob() {
        return null;
    }

    @Override
    public final void dispose() {
        getJob2().remove(this);
    }

    public CancelableJob getParent() {
        return getJob2();
    }

    public abstract void onCancelled(Throwable th);

    @Override
    public final boolean isActive() {
        return true;
    }

    /**
     * If job is unset, throwUninitialized is called, and the throw null after it ensures the
     * method never returns normally.
     */
    public final JobHandle getJob2() {
        JobHandle jobNode = this.job;
        if (jobNode != null) {
            return jobNode;
        }
        StringUtils3.throwUninitialized("job");
        throw null;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + FidelityQuery.hexIdentity(this) + "[job@" + FidelityQuery.hexIdentity(getJob2()) + ']';
    }
}
