/*
 * Interface extending rq5 that adds a string identifier getter.
 */
package unnamed;

public interface Identifiable extends rq5 {
    String getIdentifier();
}
