/*
 * Merges PrimaryFacet, SecondaryFacet and SuspendSink into one type with no members of its own.
 */
package unnamed;

public interface MultiFacet extends PrimaryFacet, SecondaryFacet, SuspendSink {
}
