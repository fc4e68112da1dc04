package unnamed

/**
 * The branch a `when` over every case of an enum or sealed type can't reach: reaching it means a
 * value of a case the code was built without, and fails as Kotlin's exhaustive `when` does.
 */
object ErrorReporter {
    @JvmStatic
    fun reportUnreachable(): Nothing = throw NoWhenBranchMatchedException()

    @JvmStatic
    fun reportUnexpectedValue(): Nothing = throw NoWhenBranchMatchedException()
}
