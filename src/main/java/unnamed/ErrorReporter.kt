package unnamed

/**
 * Failures raised where the code can't go on. The branch a `when` over every case of an enum or
 * sealed type can't reach: reaching it means a value of a case the code was built without, and
 * fails as Kotlin's exhaustive `when` does.
 */
object ErrorReporter {
    @JvmStatic
    fun reportUnreachable(): Nothing = throw NoWhenBranchMatchedException()

    @JvmStatic
    fun reportUnexpectedValue(): Nothing = throw NoWhenBranchMatchedException()

    /** A state the code can't go on from, with its message. */
    @JvmStatic
    fun report(message: String): Nothing = throw IllegalStateException(message)

    /** An argument the code can't take, with its message. */
    @JvmStatic
    fun reportIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}
