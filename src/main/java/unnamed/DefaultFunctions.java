/*
 * Final subclass of ArgumentParser that adds no members of its own.
 */
package unnamed;

public final class DefaultFunctions extends ArgumentParser {
}
