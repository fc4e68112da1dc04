/*
 * Enumerates the outcomes a command can report: success or one of several failure kinds.
 */
package unnamed;

public enum CommandResult {
    OK,
    BAD_PARAM,
    NO_CONFIG,
    COMMAND_ABORTED,
    TIMEOUT,
    NO_SPACE_LCD,
    BAD_COMMAND,
    GENERIC_ERROR
}
