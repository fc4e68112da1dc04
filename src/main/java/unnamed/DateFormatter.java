package unnamed;

/**
 * Type of {@link OrderLineEditor#dateFormatter}, created empty with the editor; nothing reads it.
 */
public final class DateFormatter {
}
