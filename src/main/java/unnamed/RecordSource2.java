/*
 * DataSource that also reports its owner as a Name through getOwner.
 */
package unnamed;

public interface RecordSource2 extends DataSource {

	Name getOwner();
}
