/*
 * Abstract base that fixes one name, set once at construction.
 */
package unnamed;

public abstract class NamedEntry2 {

    public final String name;

    public NamedEntry2(String name) {
        this.name = name;
    }
}
