/*
 * Pairs a name with its LoggerProvider value object.
 */
package unnamed;

public interface NamedValueSource {
	String getName();
	LoggerProvider getValueObject();
}
