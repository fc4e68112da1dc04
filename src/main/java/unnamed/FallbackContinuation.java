/*
 * Handler used while a job is finishing, carrying the job, its finishing record, the current child
 * and the proposed update. When invoked, it first tries to wait on the next child after the
 * current one. If that fails, it closes the record's list with code 2 and searches again from the
 * same child. Only when neither search finds a child to wait on does it finalize the job's state
 * with the proposed update and run the completion step.
 */
package unnamed;

public final class FallbackContinuation extends ExceptionHandlerBase
{
    public final JobImpl job;
    public final FinishingRecord continuation;
    public final CompletionAdapter child;
    public final Object payload;

    public FallbackContinuation(JobImpl job, FinishingRecord continuation, CompletionAdapter child, Object proposedUpdate)
    {
        this.job = job;
        this.continuation = continuation;
        this.child = child;
        this.payload = proposedUpdate;
    }

    @Override
    public final boolean isCompleting()
    {
        return false;
    }

    @Override
    public final void onCancelled(Throwable cause)
    {
        CompletionAdapter child = this.child;
        JobImpl job = this.job;
        FinishingRecord continuation = this.continuation;
        Object payload = this.payload;
        // The cause passed in is not used; the outcome depends only on whether a next child exists
        // and accepts the wait.
        CompletionAdapter nextChild = JobImpl.nextChild(child);

        if (nextChild != null && job.tryWaitForChild(continuation, nextChild, payload))
        {
            return;
        }

        continuation.list.close(new ResultCode2(2), 2);

        nextChild = JobImpl.nextChild(child);

        if (nextChild == null || !job.tryWaitForChild(continuation, nextChild, payload))
        {
            // This runs only when the search after closing the list also found no child to wait
            // on.
            job.afterCompletion(job.finalizeState(continuation, payload));
        }
    }
}
