package unnamed

class RetryAttemptCoroutine(private val repository: StateStore, private val chapterId: Int) {

    /**
     * Any Throwable from the read, cancellation included, becomes a ReadFailure result rather than
     * being thrown.
     */
    suspend operator fun invoke(called: Boolean): ReadResult {
        return try {
            ReadResult(repository.readState(called), called)
        } catch (throwable: Throwable) {
            // With `called` set the version is taken from the coordinator, otherwise the stored one
            val id = if (called) repository.coordinator().getVersion() else chapterId
            ReadResult(ReadFailure(throwable, id), called)
        }
    }
}
